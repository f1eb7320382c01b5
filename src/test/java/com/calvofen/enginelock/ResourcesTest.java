/*
 * Reads the lock XML resource through the generated R ids and checks the ApkLock attributes on its
 * root element: lockName must equal the app_name string and lockThumbnail must reference
 * unlock_card_thumb.
 */
package com.calvofen.enginelock;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void lockXmlIsReadThroughTheIdsOfR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        XmlResourceParser parser = res.getXml(R.xml.lock);
        // Skips START_DOCUMENT, because obtainAttributes reads the attributes at the parser's
        // current element.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        TypedArray lock = res.obtainAttributes(parser, R.styleable.ApkLock);

        assertEquals(res.getString(R.string.app_name), lock.getString(R.styleable.ApkLock_lockName));
        assertEquals(R.drawable.unlock_card_thumb,
                lock.getResourceId(R.styleable.ApkLock_lockThumbnail, 0));
        // The TypedArray is recycled after its last read.
        lock.recycle();
    }
}
