package net.sylevo.whocalls;

import org.junit.Test;

import net.sylevo.whocalls.helpers.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SmsVerifyTest extends AppTest {
    @Test
    public void newUserIsVerifiedBySms() throws Exception {
        startApp();
        verify("Ann Lee", "ann@example.com", "+12025550100");
        assertNotNull(new Preferences(main).getUserCode());
        assertEquals("Ann Lee", textOf(R.id.txtUserName));
    }
}
