/*
 * Stores settings for enterprises 7 and 8, reads each back by id, and then clears everything with
 * one call. settings builds one object with payments_status and a single role, form, subject and
 * snippet all titled title, and passes that same object to each of the five setters.
 */
package com.ralneria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * payments is spliced in raw, so callers pass true or null.
     */
    private void settings(String entId, String payments, String title) throws Exception {
        JSONObject settings = new JSONObject("{\"entId\":\"" + entId + "\",\"payments_status\":" + payments
                + ",\"roles\":[{\"id\":\"1\",\"title\":\"" + title + "\"}],\"forms\":[{\"id\":\"1\",\"title\":\"" + title + "\"}],"
                + "\"subjects\":[{\"id\":\"1\",\"parent_id\":\"0\",\"title\":\"" + title + "\"}],"
                + "\"snippets\":[{\"id\":\"1\",\"title\":\"" + title + "\",\"content\":\"" + title + "\"}]}");
        EnterpriseUtils.setPayment(context, settings);
        EnterpriseUtils.setRoles(context, settings);
        EnterpriseUtils.setForms(context, settings);
        EnterpriseUtils.setSubjects(context, settings);
        EnterpriseUtils.setSnippets(context, settings);
    }

    @Test
    public void settingsAreStoredPerEnterpriseAndClearedTogether() throws Exception {
        settings("7", "true", "Seven");
        settings("8", "null", "Eight");

        // A null payments_status is expected to read back as the string "false".
        assertEquals("true", EnterpriseUtils.getPayment(context, "7").getPayments());
        assertEquals("false", EnterpriseUtils.getPayment(context, "8").getPayments());
        assertEquals("Seven", EnterpriseUtils.getRoles(context, "7").get(0).getTitle());
        assertEquals("Eight", EnterpriseUtils.getForms(context, "8").get(0).getTitle());
        assertEquals("Seven", EnterpriseUtils.getSubjects(context, "7").get(0).getTitle());
        assertEquals("Eight", EnterpriseUtils.getSnippets(context, "8").get(0).getContent());
        // An enterprise never stored gives an empty list rather than null, while getPayment is
        // expected to give null once everything has been removed.
        assertTrue(EnterpriseUtils.getForms(context, "9").isEmpty());

        EnterpriseUtils.removeEnterpriseSettings(context);
        assertEquals(null, EnterpriseUtils.getPayment(context, "7"));
        assertTrue(EnterpriseUtils.getSnippets(context, "8").isEmpty());
    }
}
