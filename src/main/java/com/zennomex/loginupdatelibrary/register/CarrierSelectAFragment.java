/*
 * Lets the user search carriers by number and name, shows the results in a CarriersDialog that
 * pages in more on load-more, and returns the carriers picked there to the previous screen.
 * Results and errors arrive through the base class callbacks. The single dialog and the page
 * counter are state shared by searches, load-mores and errors.
 */
package com.zennomex.loginupdatelibrary.register;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.loginbaselibrary.fragment.register.BaseCarrierSelectFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseCarrierSelectFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.dialog.CarriersDialog;

import java.util.ArrayList;
import java.util.List;

public class CarrierSelectAFragment extends BaseCarrierSelectFragment implements IBaseCarrierSelectFragment {

    @BindView(R.id.edt_carrier_num)
    EditText edtCarrierNum;
    @BindView(R.id.edt_carrier_name)
    EditText edtCarrierName;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    /**
     * Next page a load-more requests: it advances after each load-more and steps back when one
     * fails. It starts at 1, one past the page 0 that a button search asks for.
     */
    public int page = 1;

    /**
     * Created on the first successful search and reused afterwards; its refresh layout tells
     * whether a load-more is pending.
     */
    private CarriersDialog dialog;

    public CarrierSelectAFragment() {
        // Required empty public constructor
    }

    public static CarrierSelectAFragment newInstance() {
        return new CarrierSelectAFragment();
    }


    @OnClick(R.id.tv_search)
    void onSearchCarrier(View v) {
        // A new search always asks for page 0 with 10 results per page, using the current text of
        // both fields.
        searchCarrier(edtCarrierNum.getText().toString(), edtCarrierName.getText().toString(), 0, 10);
    }

    public void onLoadMore() {
        // Requests the current page and only then advances it, so with page at 1 this asks for
        // page 1 and leaves page at 2.
        searchCarrier(edtCarrierNum.getText().toString(), edtCarrierName.getText().toString(), page, 10);
        page++;
    }

    @Override
    public void onSearchCarrierSuccess(CarrierInfo carrierInfo) {
        super.onSearchCarrierSuccess(carrierInfo);
        // Every successful result, from a first search or from a load-more, goes through
        // showDialog.
        showDialog(carrierInfo.getContent());
    }

    @Override
    public void onSearchCarrierError(String errorMsg) {
        super.onSearchCarrierError(errorMsg);
        // Only a pending load-more in the dialog is ended, and it is marked as failed. Its page is
        // asked for again at the next load-more.
        if (dialog != null) {
            if (dialog.getRefreshLayout().isLoading()) {
                // Example: a load-more asked for page 2 and left page at 3; the error puts it back
                // to 2.
                page--;
                dialog.getRefreshLayout().finishLoadMore(false);
            }
        }
    }

    private void showDialog(List<CarrierInfo.Content> content) {
        // A resumed dialog means a load-more result, which is appended. Otherwise it is a new
        // search made after the dialog closed, and the list is replaced.
        if (dialog == null) {
            dialog = CarriersDialog.newInstance(this, content, 1);
            dialog.setOnTvOkClickListener(new CarriersDialog.OnTvOkClickListener() {
                @Override
                public void onOkClick(List<CarrierInfo.Content> selectedCarrierInfos) {
                    showLoading();
                    // Selection is delivered after a 500 ms delay on the main thread while the
                    // loading indicator shows. The dialog is dismissed before the result is set
                    // and this fragment is popped.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            dialog.dismiss();
                            Bundle bundle = new Bundle();
                            // The selected list goes back under the key selectedCarrierInfos with
                            // RESULT_OK.
                            bundle.putParcelableArrayList("selectedCarrierInfos", (ArrayList) selectedCarrierInfos);
                            setFragmentResult(RESULT_OK, bundle);
                            pop();
                        }
                    }, 500);
                }
            });
        } else if (dialog.isResumed()) {
            dialog.getRefreshLayout().finishLoadMore();
            dialog.addCarrierInfos(content);
        } else {
            dialog.clearCarrierInfos();
            dialog.addCarrierInfos(content);
        }
        // Shown in every branch under tag 1, even when it is already up for a load-more.
        dialog.show(requireFragmentManager(), "1");
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_carrier_select_a;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

}
