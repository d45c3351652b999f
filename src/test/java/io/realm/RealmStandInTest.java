package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sysazo.database.realm.timetable.RMBusPhotos;
import com.sysazo.database.realm.timetable.RMBusPhotosInfo;
import com.sysazo.net.entity.timetable.BusPhotos;
import com.sysazo.net.entity.timetable.BusPhotosInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** The Realm stand-in through the photo models: what one instance stores, another of the same file finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealmStandInTest {

    private RealmConfiguration config;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        config = new RealmConfiguration.Builder().name("photos").build();
    }

    private static BusPhotosInfo company(String id, String... urls) {
        BusPhotos[] photos = new BusPhotos[urls.length];
        for (int i = 0; i < urls.length; i++) {
            photos[i] = new BusPhotos(urls[i], "note " + i);
        }
        return new BusPhotosInfo(id, "Company " + id, Arrays.asList(photos));
    }

    @Test
    public void storedModelsAreFoundByAnotherInstanceAndDeletesLeaveNoLinks() {
        Realm writer = Realm.getInstance(config);
        writer.executeTransaction(realm -> RMBusPhotosInfo.create(realm, Arrays.asList(company("a", "u1"), company("b", "u2", "u3"))));
        writer.close();

        Realm reader = Realm.getInstance(config);
        RMBusPhotosInfo b = reader.where(RMBusPhotosInfo.class).equalTo("companyId", "b").findFirst();
        assertEquals("Company b", b.convert().getCompanyName());
        assertEquals("u3", b.convert().getBusPhotoList().get(1).getUrl());
        assertEquals(3, reader.where(RMBusPhotos.class).count());
        assertEquals(1, reader.where(RMBusPhotosInfo.class).equalTo("photoInfo.url", "u1").count());

        reader.beginTransaction();
        reader.where(RMBusPhotos.class).equalTo("url", "u2").findFirst().deleteFromRealm();
        reader.commitTransaction();
        assertEquals(Collections.singletonList("u3"), urls(reader.where(RMBusPhotosInfo.class).equalTo("companyId", "b").findFirst()));
        reader.close();
    }

    @Test
    public void failedTransactionLeavesTheFileAsItWasAndReportsTheError() {
        Realm realm = Realm.getInstance(config);
        AtomicBoolean failed = new AtomicBoolean();
        realm.executeTransactionAsync(r -> {
            RMBusPhotosInfo.create(r, Collections.singletonList(company("c", "u4")));
            r.where(RMBusPhotosInfo.class).equalTo("noSuchField", "x");
        }, () -> { }, error -> failed.set(true));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed.get());
        assertNull(realm.where(RMBusPhotosInfo.class).findFirst());
        assertEquals(0, realm.where(RMBusPhotos.class).count());
        realm.close();
    }

    private static java.util.List<String> urls(RMBusPhotosInfo info) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        for (BusPhotos photo : info.convert().getBusPhotoList()) {
            urls.add(photo.getUrl());
        }
        return urls;
    }
}
