/*
 * Drives the mine tab and the screens it opens, with a user signed in on the test server. The
 * first test checks the list-style layout filled from server data. It then clicks each row and
 * button and checks the screen or service that starts and the extras it gets. It also follows the
 * card background, nickname edit and QR code flows by building real activities from the intents
 * the fragment sent. The other tests build the card-style view directly and check that the
 * language and privacy settings are saved in SPConfig.
 */
package com.zennomex.contacts;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennomex.applicationsb.SignedIn;
import com.zennomex.applicationsb.activity.AppDownloadActivity;
import com.zennomex.baselibrary.bean.ExternalSysConfig;
import com.zennomex.baselibrary.bean.UserInfo;
import com.zennomex.baselibrary.config.SPConfig;
import com.zennomex.baselibrary.dto.AppVersionResponse;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.service.AppDownloadService;
import com.zennomex.contacts.activity.AboutActivity;
import com.zennomex.contacts.activity.BackGroundImageSetActivity;
import com.zennomex.contacts.activity.CollectionActivity;
import com.zennomex.contacts.activity.MineActivity;
import com.zennomex.contacts.activity.MyQRCodeActivity;
import com.zennomex.contacts.activity.PrivacySettingActivity;
import com.zennomex.contacts.activity.SettingActivity;
import com.zennomex.contacts.fragment.MineFragment;
import com.zennomex.contacts.net.ApiService;
import com.zennomex.contacts.widget.MineCardStyleView;
import com.zennomex.mainlibrary.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.zennomex.applicationsb.SignedIn.started;
import static com.zennomex.hippius.TestHippiusApplication.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab with the user's card, its items and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The application context, whose shadow reports the services started by the rows.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    /**
     * Returns the text of the TextView with that id under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listStylePageWithUserDataAndEachItemOpensItsScreen() throws Exception {
        UserInfo user = SignedIn.signIn("13900000091");
        MineFragment mine = (MineFragment) SignedIn.show("/contacts/minefragment");
        View root = mine.requireView();
        View card = root.findViewById(R.id.avatar_right_view);
        // User data loads asynchronously, so a non-empty name marks the card as filled.
        await(() -> text(card, R.id.tv_name).length() > 0);
        assertEquals(user.getNickName(), text(card, R.id.tv_name));
        assertEquals("示例车队", text(card, R.id.tv_company));
        assertEquals("司机", text(card, R.id.tv_position));
        // Only the list layout is visible; the avatar-left and card-style variants stay gone.
        assertEquals(View.GONE, root.findViewById(R.id.avatar_left_view).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.list_style_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.card_style_view).getVisibility());

        // the user's local application, then collection, application management and settings
        LinearLayout items = root.findViewById(R.id.list_style_view).findViewById(R.id.ll_apps);
        // Four rows: the user's one local application followed by three fixed rows, the first
        // titled with the application's name from the server.
        assertEquals(4, items.getChildCount());
        assertEquals("加油记录", text(items.getChildAt(0), R.id.tv_row_title));
        items.getChildAt(0).performClick();
        // A local application row starts AppDownloadService rather than an activity.
        assertEquals(AppDownloadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        items.getChildAt(1).performClick();
        started(CollectionActivity.class);
        items.getChildAt(2).performClick();
        // The application management screen is opened with page code "me".
        assertEquals("me", started(AppDownloadActivity.class).getStringExtra("PAGE_CODE"));
        items.getChildAt(3).performClick();
        started(SettingActivity.class);

        View list = root.findViewById(R.id.list_style_view);
        list.findViewById(R.id.row_safe).performClick();
        // The safe and language rows both open SettingActivity and choose its sub-page with the
        // "page" extra.
        assertEquals("safe", started(SettingActivity.class).getStringExtra("page"));
        list.findViewById(R.id.row_language).performClick();
        assertEquals("language", started(SettingActivity.class).getStringExtra("page"));
        list.findViewById(R.id.row_privacy).performClick();
        started(PrivacySettingActivity.class);
        list.findViewById(R.id.row_about).performClick();
        started(AboutActivity.class);
        SignedIn.click(card.findViewById(R.id.iv_qrcode));
        Intent qr = started(MyQRCodeActivity.class);
        // The QR screen gets tenant id "3", the same tenant the QR payload is checked for below.
        assertEquals("3", qr.getStringExtra("tenantId"));
        card.findViewById(R.id.iv_edit_bg).performClick();
        Intent bg = started(BackGroundImageSetActivity.class);
        assertEquals("示例车队", bg.getStringExtra("company"));

        // the card background: the server's image first; once a bundled one is picked, that one
        SharedPreferences cardBg = app.getSharedPreferences(user.getId() + "bg_resource", Context.MODE_PRIVATE);
        // The fragment stores the server's card image URL in a per-user preferences file named
        // after the user id; waiting for it confirms the server image was applied first.
        await(() -> cardBg.getString("bg_url", "").endsWith("files/card/card-1.png"));
        Activity bgPage = Robolectric.buildActivity(BackGroundImageSetActivity.class, bg).setup().get();
        // Picking the first bundled background and saving finishes the page, and onSupportVisible
        // then makes the fragment read the choice, which must win over the server URL.
        bgPage.findViewById(R.id.iv_bg_1).performClick();
        bgPage.findViewById(R.id.tv_save).performClick();
        await(bgPage::isFinishing);
        mine.onSupportVisible();
        ImageView cardImage = card.findViewById(R.id.iv_card_bg);
        // The shown drawable is identified by the resource it was created from.
        await(() -> shadowOf(cardImage.getDrawable()).getCreatedFromResId() == R.drawable.contact_card_bg_light);

        // the card opens the user's page; its saved name comes back as result 1
        SignedIn.click(root.findViewById(R.id.card_business));
        // The editor is built from the intent the fragment sent, so its result can be handed back
        // to the fragment's activity.
        Intent edit = started(MineActivity.class);
        Activity editor = Robolectric.buildActivity(MineActivity.class, edit).setup().get();
        // an empty name is refused by the server: its message shows and the screen stays
        ((EditText) editor.findViewById(R.id.edt_nick_name)).setText("");
        editor.findViewById(R.id.tv_save).performClick();
        // The server's message for an empty name is fetched directly, so the toast is compared
        // with whatever text the server returns.
        String refusal = RetrofitClient.getInstance().getService(ApiService.class).updateUserInfo("").blockingFirst().getMessage();
        await(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        ((EditText) editor.findViewById(R.id.edt_nick_name)).setText("Night Driver");
        editor.findViewById(R.id.tv_save).performClick();
        await(editor::isFinishing);
        // Robolectric does not deliver results on its own; receiveResult hands the editor's result
        // intent to the fragment, which updates the card name.
        shadowOf(mine.requireActivity()).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("Night Driver", text(card, R.id.tv_name));

        // the QR code page encodes the user and the master tenant
        Activity qrPage = Robolectric.buildActivity(MyQRCodeActivity.class, qr).setup().get();
        // The QR bitmap's pixels are copied into an ARGB array that ZXing's luminance source
        // reads.
        Bitmap qrImage = ((BitmapDrawable) ((ImageView) qrPage.findViewById(R.id.iv_my_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qrImage.getWidth() * qrImage.getHeight()];
        qrImage.getPixels(pixels, 0, qrImage.getWidth(), 0, 0, qrImage.getWidth(), qrImage.getHeight());
        // Decoding must give back the JSON payload with the user id and tenant "3", in that order.
        assertEquals("{\"userId\":\"" + user.getId() + "\",\"tenantId\":\"3\"}", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qrImage.getWidth(), qrImage.getHeight(), pixels)))).getText());
    }

    @Test
    public void cardStyleShowsVersionAndCertification() {
        // AboutActivity only provides a themed context for the view.
        Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        MineCardStyleView cards = new MineCardStyleView(host, null);
        // With null application data and edition 2.0.0, the card view shows three rows, and the
        // about row's extra text ends with the version.
        cards.refreshApplicationData(null, new Gson().fromJson("{\"edition\":\"2.0.0\"}", AppVersionResponse.class));
        assertEquals(3, ((LinearLayout) cards.findViewById(R.id.ll_apps)).getChildCount());
        assertTrue(text(cards.findViewById(R.id.row_about), R.id.tv_row_extra).endsWith("2.0.0"));
        // Passing true with a certification text shows that text and makes its view visible.
        cards.onExternalSysConfig(true, new ExternalSysConfig(), "Certified driver");
        assertEquals("Certified driver", text(cards, R.id.tv_certification));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_certification).getVisibility());
    }

    @Test
    public void languageAndPrivacySettingsPersisted() {
        Activity language = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("page", "language")).setup().get();
        // Choosing Chinese stores zh_CN and restarts HomeActivity with FLAG_ACTIVITY_CLEAR_TASK,
        // so the task is rebuilt in the new language.
        language.findViewById(R.id.tv_lang_zh).performClick();
        assertEquals("zh_CN", SPConfig.getString("sp_lang", ""));
        assertTrue((started(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Agreement is stored as true first so the switch is seen to turn it off; reading with a
        // default of true means only a stored false passes.
        SPConfig.putBoolean("sp_agree_privacy", true);
        Activity privacy = Robolectric.buildActivity(PrivacySettingActivity.class).setup().get();
        privacy.findViewById(R.id.switch_privacy).performClick();
        assertFalse(SPConfig.getBoolean("sp_agree_privacy", true));
    }
}
