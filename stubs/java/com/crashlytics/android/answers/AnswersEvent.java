// Stand-in for Crashlytics Answers (analytics; its servers can't be reached here): an event with
// its attributes in the order they were put.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>>
{
    final Map<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(String key, Object value)
    {
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) { return put(key, value); }
}
