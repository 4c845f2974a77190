package com.zoho.creator.framework.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

// The dashboard hands the chosen application to the next screen in a parcel.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZCApplicationParcelTest {

    @Test
    public void applicationSurvivesAParcel() {
        ZCApplication app = new ZCApplication("owner1", "Orders", "orders", false, new Date(1000));
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ZCApplication back = ZCApplication.CREATOR.createFromParcel(parcel);
        assertEquals("owner1", back.getAppOwner());
        assertEquals("Orders", back.getAppName());
        assertEquals("orders", back.getAppLinkName());
        assertEquals(1000, back.getCreatedTime().getTime());
    }
}
