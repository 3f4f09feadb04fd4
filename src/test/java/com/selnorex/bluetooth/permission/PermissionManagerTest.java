/*
 * Checks how PermissionManager.checkPermissionResult turns an array of grant results into a
 * boolean and a single listener call, logging each call in order.
 */
package com.selnorex.bluetooth.permission;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private final List<String> calls = new ArrayList<>();
    private final PermissionManager.PermissionManagerListener listener = new PermissionManager.PermissionManagerListener() {
        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied() {
            calls.add("denied");
        }
    };

    @Test
    public void grantedResultsGrantAndACancelledRequestsEmptyResultsDeny() {
        // A granted result returns true and calls onGranted; a denied result returns false and
        // calls onDenied.
        assertTrue(PermissionManager.checkPermissionResult(new int[]{PackageManager.PERMISSION_GRANTED}, listener));
        assertFalse(PermissionManager.checkPermissionResult(new int[]{PackageManager.PERMISSION_DENIED}, listener));
        // An empty result array, which a cancelled request delivers, counts as denied.
        assertFalse(PermissionManager.checkPermissionResult(new int[0], listener));
        // Three checks produce exactly three calls, one for each check, in order.
        assertEquals(Arrays.asList("granted", "denied", "denied"), calls);
    }
}
