// Stand-in for Crashlytics Answers (analytics; its servers can't be reached here): a named event.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent>
{
    private final String eventName;

    public CustomEvent(String eventName) { this.eventName = eventName; }

    @Override
    public String toString() { return eventName + " " + attributes; }
}
