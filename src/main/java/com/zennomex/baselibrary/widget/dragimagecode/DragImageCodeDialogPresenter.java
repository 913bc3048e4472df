/*
 * Loads one slider captcha picture pair at a time through Retrofit and RxJava and reports the
 * outcome to the dialog view on the main thread. destroy stops any request still in flight.
 */
package com.zennomex.baselibrary.widget.dragimagecode;

import com.zennomex.baselibrary.bean.SliderImageInfo;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/**
 * Fetches slider captcha pictures for the dialog.
 */
public class DragImageCodeDialogPresenter {

    interface Api {
        @GET("hipspfm/hippius/v1/users/slider-captcha")
        Observable<SliderImageInfo> getSliderImageInfo();
    }

    private final IDragImageCodeDialog view;
    private Disposable disposable;

    public DragImageCodeDialogPresenter(IDragImageCodeDialog view) {
        this.view = view;
    }

    /**
     * A new picture pair; the answer comes to onDragImageInfo on the main thread.
     */
    public void getSliderImageInfo() {
        // Disposing the previous request first means only the latest request can call back, so a
        // slow older reply cannot replace a newer picture.
        destroy();
        disposable = RetrofitClient.getInstance().getService(Api.class).getSliderImageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> view.onDragImageInfo(info.getBigImage() != null && info.getSmallImage() != null, info, null),
                        e -> view.onDragImageInfo(false, null, Utils.getError(e)[1]));
    }

    /**
     * Disposing here means no callback reaches the view afterwards. Repeated calls do nothing
     * more, because the field is cleared.
     */
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
