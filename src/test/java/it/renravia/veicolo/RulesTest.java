package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import it.renravia.veicolo.utility.Helper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules the jobs rest on: the deadline wording of the cells and the RS1 signature.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private static String inDays(int days)
    {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, days);
        return Helper.dateDifferenceBetweenDates(new Date(), when.getTime());
    }

    @Test
    public void deadlinesCountCalendarDaysFromToday()
    {
        // A deadline as dates are stored (midnight) is "Oggi" for the whole day.
        Date today = Helper.dateFromItalianString(Helper.italianStringFromDate(new Date()));
        assertEquals("Oggi", Helper.dateDifferenceBetweenDates(new Date(), today));
        assertEquals("Past", inDays(-1));
        assertEquals("1 giorno", inDays(1));
        assertEquals("12 giorni", inDays(12));
        assertEquals("3 mesi", inDays(95));
        assertEquals("2 anni", inDays(800));
    }

    @Test
    public void rs1SignatureHashesTokenSecretAndTime() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        // The secret is kept as register.php's answer leaves it: base64 with a line break.
        Helper.sharedPreferences(app).edit().putString("rs1_secretTOK", "czNjcjN0\n").commit();
        assertEquals(sha256("TOK-s3cr3t-1700000000"), RSConnect.signatureForTokenAtTime(app, "TOK", 1700000000L));
        // Without a secret for the token the signature hashes "token--time".
        assertEquals(sha256("NEW--1700000000"), RSConnect.signatureForTokenAtTime(app, "NEW", 1700000000L));
    }

    private static String sha256(String text) throws Exception
    {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }
}
