/*
 * Checks that the greenDAO table of installed packages keys rows by id, which the helper sets to
 * the menuId. A second insertOrReplace for m1 replaces its row instead of adding one, leaving two
 * rows in all.
 */
package com.zennomex.baselibrary;

import com.zennomex.baselibrary.greendao.GreenDaoManager;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.gen.TApplicationDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The record of installed app packages AppDownloadService keeps: one row per menuId. */
@RunWith(RobolectricTestRunner.class)
public class TApplicationDaoTest {

    /**
     * Sets id equal to menuId, so a second row for the same menu collides on the primary key.
     */
    private static TApplication app(String menuId, String version) {
        TApplication t = new TApplication();
        t.setId(menuId);
        t.setMenuId(menuId);
        t.setMenuDirPath("/apps/" + menuId);
        t.setMenuName("App " + menuId);
        t.setMenuVersion(version);
        return t;
    }

    @Test
    public void reinstallReplacesTheRowOfThatMenu() {
        TApplicationDao dao = GreenDaoManager.getInstance().getDaoSession().getTApplicationDao();
        dao.insertOrReplaceInTx(Arrays.asList(app("m1", "1.0"), app("m2", "1.0")));
        dao.insertOrReplaceInTx(Collections.singletonList(app("m1", "2.0")));
        // Detaching all cached entities makes the query read the stored rows rather than objects
        // held in the session.
        dao.detachAll();
        List<TApplication> list = dao.queryBuilder().where(TApplicationDao.Properties.Id.eq("m1")).list();
        assertEquals(1, list.size());
        assertEquals("2.0", list.get(0).getMenuVersion());
        assertEquals("/apps/m1", list.get(0).getMenuDirPath());
        assertEquals(2, dao.count());
    }
}
