package com.zennomex.loginupdatelibrary.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennomex.baselibrary.ocrcamera.camera.CameraActivity;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginupdatelibrary.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the registration screens, step by step. */
final class Steps {
    private Steps() {
    }

    static void await(BooleanSupplier condition) {
        try {
            TestHippiusApplication.await(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Runs the main looper past the screens' 500 ms delays. */
    static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void click(View view) {
        view.performClick();
        await(() -> true);
    }

    /** The fragment on top of the activity's stack. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T top(FragmentActivity activity, Class<T> type) {
        await(() -> {
            List<Fragment> list = activity.getSupportFragmentManager().getFragments();
            for (int i = list.size() - 1; i >= 0; i--) {
                if (!list.get(i).isHidden() && list.get(i).getView() != null) return type.isInstance(list.get(i));
            }
            return false;
        });
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; ; i--) if (type.isInstance(list.get(i))) return (T) list.get(i);
    }

    /** The next activity of this type that this one starts (others started before it are skipped). */
    static Intent started(Activity activity, Class<?> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return type.cast(shown.get(i));
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Picks an item of the bottom sheet on screen. */
    static void pick(int position) {
        ListView list = find(dialog(com.zennomex.baselibrary.widget.BottomSheetListDialog.class).getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        await(() -> true);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a row of a list. */
    static void tapRow(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Takes a photo of a card with the camera; the card's fields are printed on it as a QR code. */
    static void photograph(FragmentActivity activity, DataSubmitAFragment f, ImageView card, String fields) throws Exception {
        click(card);
        pick(0);
        Intent camera = started(activity, CameraActivity.class);
        BitMatrix m = new QRCodeWriter().encode(fields, BarcodeFormat.QR_CODE, 300, 300,
                java.util.Collections.singletonMap(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File photo = File.createTempFile("card", ".png");
        ImageIO.write(img, "png", photo);
        // what the card camera hands back: result 17 with the photo's path
        shadowOf(activity).receiveResult(camera, 17, new Intent().putExtra("image_path", photo.getPath()));
        // Legacy graphics cannot decode a file into an ImageView on SDK 35: once the server holds the
        // photo it is removed, so the screen shows no preview and the upload's answer is what counts.
        URL stored = new URL(TestHippiusApplication.server.baseUrl() + "files/ocr/" + f.getArguments().getString("account")
                + (fields.contains("idcard") ? "/idcard-" : "/license-") + (fields.contains("front") ? "front" : "back") + ".png");
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (((HttpURLConnection) stored.openConnection()).getResponseCode() == 200) break;
        }
        photo.delete();
    }

    static final String ID_FRONT = "{\"card\":\"idcard\",\"side\":\"front\",\"name\":\"张三\",\"gender\":\"女\",\"idNumber\":\"11010519491231002X\"}";
    static final String ID_BACK = "{\"card\":\"idcard\",\"side\":\"back\"}";
    static final String LICENSE_FRONT = "{\"card\":\"license\",\"side\":\"front\",\"drivingType\":\"A2\"}";
    static final String LICENSE_BACK = "{\"card\":\"license\",\"side\":\"back\"}";

    /** Photographs both cards, waiting for each to be read. */
    static void photographCards(FragmentActivity activity, DataSubmitAFragment f) throws Exception {
        photograph(activity, f, f.ivIDCardPre, ID_FRONT);
        await(() -> "张三".equals(f.etName.getText().toString()));
        photograph(activity, f, f.ivIDCardBack, ID_BACK);
        await(() -> f.ivDriverLicensePre.isEnabled());
        photograph(activity, f, f.ivDriverLicensePre, LICENSE_FRONT);
        await(() -> "A2".equals(f.etQuasiDrivingMode.getText().toString()));
        photograph(activity, f, f.ivDriverLicenseBack, LICENSE_BACK);
        await(() -> f.rltTransMode.isEnabled());
    }

    /** The list of the bottom dialog a screen shows (tag "1"). */
    static RecyclerView sheetList(FragmentActivity activity, int id) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("1") != null);
        RecyclerView list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1")).getDialog().findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Picks the first carrier's first unit on the carrier search and comes back to the data screen. */
    static void pickFirstCarrier(FragmentActivity activity, DataSubmitAFragment f) {
        click(f.rltAssociatedCarrier);
        click(top(activity, CarrierSelectAFragment.class).tvSearch);
        RecyclerView rows = sheetList(activity, R.id.rcv_carriers);
        tapRow(rows, 0);
        click(rows.getRootView().findViewById(R.id.tv_ok));
        later();
        top(activity, DataSubmitAFragment.class);
    }
}
