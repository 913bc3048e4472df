/*
 * Runs a document-upload step for driver registration or profile editing. The user photographs or
 * picks images of both ID card sides and both driving licence sides, each image is uploaded, and
 * the recognised values fill the name, gender, ID number and licence class inputs. pageType picks
 * the mode. In register mode the later controls start disabled and are unlocked in order, each
 * with a spoken prompt, as each image pair succeeds; in edit mode saved values and images are
 * shown at once and each saved image counts as uploaded. currentLoadCardIV records which card view
 * was tapped, and the camera, album, crop and upload callbacks read it. After the face step,
 * onUploadFaceImageSuccess builds and commits a RegisterCommitInfo, and onCommitInfoSuccess closes
 * the screen.
 */
package com.zennomex.loginupdatelibrary.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zennomex.baselibrary.dto.CarrierInfo;
import com.zennomex.baselibrary.dto.DataSubmitInfo;
import com.zennomex.baselibrary.dto.DrivingLicenseInfo;
import com.zennomex.baselibrary.dto.IDCardInfo;
import com.zennomex.baselibrary.dto.RegisterCommitInfo;
import com.zennomex.baselibrary.ocrcamera.camera.IDCardCamera;
import com.zennomex.baselibrary.utils.GetImagePath;
import com.zennomex.baselibrary.utils.ImageLoadUtils;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.TextSpeechHelper;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.baselibrary.widget.BottomSheetListDialog;
import com.zennomex.loginbaselibrary.FragmentProvider;
import com.zennomex.loginbaselibrary.fragment.register.BaseDataSubmitFragment;
import com.zennomex.loginbaselibrary.fragment.register.IBaseDataSubmitFragment;
import com.zennomex.loginupdatelibrary.R;
import com.zennomex.loginupdatelibrary.R2;
import com.zennomex.loginupdatelibrary.dialog.TransModeDialog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DataSubmitAFragment extends BaseDataSubmitFragment implements IBaseDataSubmitFragment {
    private static final String TAG = "DataSubmitAFragment";
    /**
     * The four card image views are also the tap targets, and their ids decide which document and
     * side an image belongs to in openCamera and uploadImage.
     */
    @BindView(R2.id.iv_id_card_pre)
    ImageView ivIDCardPre;
    @BindView(R2.id.iv_id_card_back)
    ImageView ivIDCardBack;
    @BindView(R2.id.iv_driver_license_pre)
    ImageView ivDriverLicensePre;
    @BindView(R2.id.iv_driver_license_back)
    ImageView ivDriverLicenseBack;
    @BindView(R2.id.et_name)
    EditText etName;
    @BindView(R2.id.et_id_card_num)
    EditText etIDCardNum;
    @BindView(R2.id.et_quasi_driving_mode)
    EditText etQuasiDrivingMode;
    @BindView(R2.id.rlt_trans_mode)
    RelativeLayout rltTransMode;
    @BindView(R2.id.rlt_associated_carrier)
    RelativeLayout rltAssociatedCarrier;
    @BindView(R2.id.rlt_human_driver)
    RelativeLayout rltHumanDriver;
    @BindView(R2.id.tv_gender)
    TextView tvGender;
    @BindView(R2.id.tv_id_card_error_tip)
    TextView tvErrorTip;
    @BindView(R2.id.tv_trans_mode)
    TextView tvTransMode;
    @BindView(R2.id.tv_associated_carrier)
    TextView tvAssociatedCarrier;
    @BindView(R2.id.tv_human_driver)
    TextView tvHumanDriver;

    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;

    /**
     * Request codes for startActivityForResult and startForResult; onActivityResult and
     * onFragmentResult match results against them, so they must stay distinct.
     */
    private final int REQUEST_OPEN_CAMERA_CODE = 3;
    private final int REQUEST_OPEN_ALBUM_CODE = 4;
    private final int REQUEST_CLIP_PHOTO_CODE = 5;
    private final int REQUEST_CARRIER_SELECT_CODE = 6;
    private final String TYPE_FRONT = "front";
    private final String TYPE_BACK = "back";
    private final String IMAGE_TYPE = "image/*";
    /**
     * Set on each card tap; the later camera, crop and upload callbacks read it to choose the side
     * and the view that shows the result.
     */
    private ImageView currentLoadCardIV;
    /**
     * Transport mode picked in the dialog during this session; while it is null, the commit
     * carries no transport mode gid.
     */
    private CarrierInfo.Content selectedTransMode;
    private BottomSheetListDialog bottomHumanDriverDialog;
    //用于保存图片的文件夹
    private String HEAD_ICON_DIC = getTempDirectoryPath();
    //头像文件
    private File headIconFile = null;
    /**
     * Crop target: clipPhotoBySelf tells the crop activity to write here, and the crop result
     * uploads this path, so initHeadIconFile must run before either.
     */
    private File headClipFile = null;
    //拍照临时图片
    private String headFileNameStr = "headIcon.jpg";
    //剪切后图像
    private String clipFileNameStr = "clipIcon.jpg";

    /**
     * Human-driver flag sent on commit, "Y" or "N"; it stays "N" if the user never picks.
     */
    private String isHumanDrive = "N";

    /**
     * Checks shape only: a nonzero first digit, five more digits, a two-digit year, month 01 to
     * 12, day 01 to 29 or 10, 20, 30, 31, then three digits, 15 characters in all.
     */
    private final Pattern ID_15_PATTERN = Pattern.compile("^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$");
    /**
     * Same layout with a four-digit year starting 18, 19, 2 or 3, plus an 18th character that may
     * be a digit or X/x; only the character class of that last place is tested.
     */
    private final Pattern ID_18_PATTERN = Pattern.compile("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$");
    //是否身份证
    private boolean isIdCard = false;
    //选择的服务商
    ArrayList<CarrierInfo.Content> selectedCarrierInfos;

    BottomSheetListDialog bottomSheetListAvatar;
    /**
     * Positions follow the item order built in onLoadCard: 0 is take picture, 1 is album.
     */
    private AdapterView.OnItemClickListener onItemAvatarClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            bottomSheetListAvatar.dismiss();
            if (position == 0) {
                onTakePicture();
            } else if (position == 1) {
                onAlbum();
            }
        }
    };
    private Uri imageUri;

    /**
     * Builds the fragment with an empty argument bundle; pageType and dataSubmitInfo are not set
     * here.
     */
    public static DataSubmitAFragment newInstance() {
        Bundle args = new Bundle();
        DataSubmitAFragment fragment = new DataSubmitAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        super.onBindView(savedInstanceState);
        if (pageType == TYPE_PAGE_REGISTER) {//修改式不播放语音
            TextSpeechHelper.getInstance().startSpeak(getString(R.string.upload_id_card_tip));
        }
        init();
    }

    private void init() {
        // Edit mode: each saved image or value is shown, and each saved image path sets its upload
        // flag, so onButtonEnable treats saved images as already uploaded; empty saved values
        // leave the layout defaults.
        if (pageType == TYPE_PAGE_HOME) {//修改
            if (!StringUtils.isEmpty(dataSubmitInfo.getIdCardFrontFilePath())) {
                ImageLoadUtils.loadImage(ivIDCardPre, dataSubmitInfo.getIdCardFrontFilePath(), R.drawable.logineipa_identity_card_front);
                // A saved front image unlocks the name and ID number inputs, just as a fresh front
                // upload does.
                setIDHint();

                idCardFrontUpload = true;
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getIdCardBackFilePath())) {
                ImageLoadUtils.loadImage(ivIDCardBack, dataSubmitInfo.getIdCardBackFilePath(), R.drawable.logineipa_identity_card_back);
                idCardBackUpload = true;
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getDrivingLicenceFrontFilePath())) {
                ImageLoadUtils.loadImage(ivDriverLicensePre, dataSubmitInfo.getDrivingLicenceFrontFilePath(), R.drawable.logineipa_driving_license_front);
                setDriverHint();
                drivingFrontUpload = true;
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getDrivingLicenceBackFilePath())) {
                ImageLoadUtils.loadImage(ivDriverLicenseBack, dataSubmitInfo.getDrivingLicenceBackFilePath(), R.drawable.logineipa_driving_license_back);
                drivingBackUpload = true;
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getName())) {
                etName.setText(dataSubmitInfo.getName());
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getGender())) {
                tvGender.setText(dataSubmitInfo.getGender());
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getIdNumber())) {
                etIDCardNum.setText(dataSubmitInfo.getIdNumber());
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getDrivingType())) {
                etQuasiDrivingMode.setText(dataSubmitInfo.getDrivingType());
            }

            if (!StringUtils.isEmpty(dataSubmitInfo.getTransportModeName())) {
                tvTransMode.setText(dataSubmitInfo.getTransportModeName());
            }

            // Joins the saved carrier names with commas and no trailing separator, e.g. A, B, C
            // become "A,B,C"; isGetTransAndCarrier later counts this non-empty text as carriers
            // chosen.
            if (dataSubmitInfo.getServprovList() != null && dataSubmitInfo.getServprovList().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < dataSubmitInfo.getServprovList().size(); i++) {
                    if (i == dataSubmitInfo.getServprovList().size() - 1) {
                        sb.append(dataSubmitInfo.getServprovList().get(i).getServprovName());
                    } else {
                        sb.append(dataSubmitInfo.getServprovList().get(i).getServprovName() + ",");
                    }
                }
                tvAssociatedCarrier.setText(sb.toString());
            }

        } else {//注册按顺序上传
            // These stay disabled until speakUploadDrivingLicense enables the licence images after
            // both ID sides succeed, and speakUploadTransModeAndCarrier enables the three rows
            // after both licence sides succeed.
            ivDriverLicensePre.setEnabled(false);
            ivDriverLicenseBack.setEnabled(false);
            rltTransMode.setEnabled(false);
            rltAssociatedCarrier.setEnabled(false);
            rltHumanDriver.setEnabled(false);
        }

    }

    /**
     * Unlocks the name and ID number inputs for manual correction once a front ID image exists.
     */
    private void setIDHint() {
        etName.setEnabled(true);
        etIDCardNum.setEnabled(true);
        etName.setHint(R.string.base_please_input);
        etIDCardNum.setHint(R.string.base_please_input);
    }

    private void setDriverHint() {
        etQuasiDrivingMode.setEnabled(true);
        etQuasiDrivingMode.setHint(R.string.base_please_input);
    }

    //加载证件
    @OnClick({R2.id.iv_id_card_pre, R2.id.iv_id_card_back, R2.id.iv_driver_license_pre, R2.id.iv_driver_license_back})
    void onLoadCard(View view) {
        // The tapped view is stored before the source sheet is shown, because the whole camera,
        // album and upload chain later reads it.
        currentLoadCardIV = (ImageView) view;
        if (bottomSheetListAvatar == null) {
            // The sheet is built once and reused, so the item order stays fixed for the listener's
            // position checks.
            String[] items = new String[]{Utils.getString(com.zennomex.loginbaselibrary.R.string.base_take_picture), Utils.getString(com.zennomex.loginbaselibrary.R.string.base_from_album)};
            bottomSheetListAvatar = new BottomSheetListDialog(requireContext(), items, onItemAvatarClickListener);
        }
        bottomSheetListAvatar.show();
    }

    /**
     * Also updates the isIdCard field; onNextStep relies on that stored result from the last text
     * change instead of testing again.
     */
    private boolean isIdCard(String idCardNum) {
        isIdCard = ID_15_PATTERN.matcher(idCardNum).matches() || ID_18_PATTERN.matcher(idCardNum).matches();
        return isIdCard;
    }

    /**
     * 根据识别到的身份证校验性别
     *
     * @param number 18位是倒数第二位，15位是倒数第一位
     * @return true 男/false 女
     */
    private boolean isOdd(int number) {
        // Receives a char widened to its code. Digits '0' to '9' have codes 48 to 57, so an odd
        // code means an odd digit; e.g. '7' is 55, which is odd.
        return number % 2 == 1;
    }

    @OnTextChanged(value = R2.id.et_id_card_num, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onIDCardNumChanged() {
        String idCardNum = etIDCardNum.getText().toString();
        // An invalid number clears gender. The error tip shows only for non-empty text, so
        // emptying the field hides it.
        if (!isIdCard(idCardNum)) {
            tvGender.setText("");
            if (TextUtils.isEmpty(idCardNum)) {
                tvErrorTip.setVisibility(View.GONE);
            } else {
                tvErrorTip.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            tvErrorTip.setVisibility(View.GONE);
        }
        char genderChar;
        // e.g. an 18-digit number ending in "3X" reads '3' (code 51, odd) and shows male; a
        // 15-digit number reads its last digit.
        if (etIDCardNum.length() == 15) {
            genderChar = idCardNum.charAt(idCardNum.length() - 1);
        } else {
            genderChar = idCardNum.charAt(idCardNum.length() - 2);
        }
        tvGender.setText(isOdd(genderChar) ? getString(R.string.base_male) : getString(R.string.base_female));
    }

    private void onTakePicture() {
        // Camera and album ask for the same three permissions; request code 1 or 2 tells
        // onRequestPermissionsResult which action to resume.
        if (hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA")) {
            openCamera();
        } else {
            requestPermissions(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
        }
    }

    private void onAlbum() {
        if (hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA")) {
            openAlbum();
        } else {
            requestPermissions(2, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"});
        }
    }

    //开启相机
    private void openCamera() {
        // Makes sure the temp folder exists and the file paths are set before capturing.
        if (headIconFile == null) {
            initHeadIconFile();
        }
        // Side passed to the camera: 1 for the ID front, 2 for the ID back, 3 for either licence
        // side.
        int side;
        int id = currentLoadCardIV.getId();
        if (id == R.id.iv_id_card_pre || id == R.id.iv_id_card_back) {
            if (id == R.id.iv_id_card_pre) {
                side = 1;
            } else {
                side = 2;
            }
        } else {
            side = 3;
        }
        // onActivityResult accepts the capture only under REQUEST_OPEN_CAMERA_CODE with
        // IDCardCamera.RESULT_CODE, and uploads it directly without cropping.
        IDCardCamera.create(DataSubmitAFragment.this).openCamera(side);
    }

    //开启相册
    private void openAlbum() {
        if (headIconFile == null) {
            initHeadIconFile();
        }
        // Without mounted external storage, nothing happens and no message is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
            startActivityForResult(intent, REQUEST_OPEN_ALBUM_CODE);
        }
    }

    //初始化
    private void initHeadIconFile() {
        // First points at the folder so it can be created, then is reassigned to the photo file
        // inside it; headClipFile is set alongside it for the crop step.
        headIconFile = new File(HEAD_ICON_DIC);
        if (!headIconFile.exists()) {
            headIconFile.mkdirs();
        }
        headIconFile = new File(HEAD_ICON_DIC, headFileNameStr);
        headClipFile = new File(HEAD_ICON_DIC, clipFileNameStr);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the chosen action only when hasPermissions reports the returned permissions as
        // granted; otherwise nothing further happens.
        if (requestCode == 1 && hasPermissions(permissions)) {//拍照
            openCamera();
        } else if (requestCode == 2 && hasPermissions(permissions)) {
            openAlbum();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera captures go straight to upload. Album picks go through the crop step first, and
        // the cropped file is uploaded when the crop returns.
        if (requestCode == REQUEST_OPEN_CAMERA_CODE && resultCode == IDCardCamera.RESULT_CODE) {//拍照
            String imagePath = IDCardCamera.getImagePath(data);
            uploadImage(imagePath);
        } else if (requestCode == REQUEST_OPEN_ALBUM_CODE && resultCode == Activity.RESULT_OK) {//从相册选择图片
            if (null != data) {
                Uri uri = data.getData();
                // The path stays empty when the intent has no uri; a null or empty path from
                // GetImagePath also ends the flow, so no crop is started.
                String path = "";
                if (null != uri) {
                    path = GetImagePath.getPath(requireContext(), uri);
                }
                if (path != null && path.length() > 0) {
                    clipPhotoBySelf(path);
                }
            }
        } else if (requestCode == REQUEST_CLIP_PHOTO_CODE && resultCode == Activity.RESULT_OK) {//切图结束
            uploadImage(headClipFile.getAbsolutePath());
        }
    }

    protected void clipPhotoBySelf(String path) {
        // Asks the crop activity to write its output to headClipFile rather than return bitmap
        // data; the result comes back under REQUEST_CLIP_PHOTO_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = Utils.getImageContentUri(requireContext(), path);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(headClipFile));
        startActivityForResult(intent, REQUEST_CLIP_PHOTO_CODE);
    }

    /**
     * Picks the upload call from the tapped view's id; any other id uploads nothing but still
     * rechecks the next-step state.
     */
    private void uploadImage(String path) {
        Log.i(TAG, "uploadImage: ////////filePath = " + path);
        File file = new File(path);
        int id = currentLoadCardIV.getId();
        if (id == R.id.iv_id_card_pre) {//身份证正面
            uploadIDCard("front", file);
        } else if (id == R.id.iv_id_card_back) {//身份证背面
            uploadIDCard("back", file);
        } else if (id == R.id.iv_driver_license_pre) {//驾驶证正面
            uploadDrivingLicense("front", file);
        } else if (id == R.id.iv_driver_license_back) {//驾驶证背面
            uploadDrivingLicense("back", file);
        }
        onButtonEnable();
    }

    /**
     * Edit mode needs both image pairs plus the human-driver and carrier texts. Register mode
     * checks only the texts, because those rows open only after all four images succeed. The
     * transport mode is in neither check.
     */
    private void onButtonEnable() {
        if (pageType == TYPE_PAGE_HOME) {
            if (isIdCardUploaded() && isDrivingUploaded() && isGetTransAndCarrier()) {
                speakFaceRecognize();
            }
        } else if (pageType == TYPE_PAGE_REGISTER) {//注册按顺序上传
            if (isGetTransAndCarrier()) {
                speakFaceRecognize();
            }
        }
    }

    //上传身份证接口事件回调
    @Override
    public void onUploadIDCardSuccess(IDCardInfo idCardInfo, File file) {
        // The side is taken from the recognition result, not from which view was tapped; the local
        // file is shown in the tapped view.
        dismissLoading();
        Uri uri = Uri.fromFile(file);
        currentLoadCardIV.setImageURI(uri);
        // Gender is set before the number, but setting the number fires onIDCardNumChanged, which
        // recomputes gender from the digits or clears it for an invalid number.
        if ("front".equals(idCardInfo.getIdCardSide())) {
            etName.setText(idCardInfo.getName());
            tvGender.setText(idCardInfo.getGender());
            etIDCardNum.setText(idCardInfo.getIdNumber());
            setIDHint();
            idCardFrontUpload = true;
        } else if ("back".equals(idCardInfo.getIdCardSide())) {
            idCardBackUpload = true;
        }
        // Called after each ID side; it acts only once both sides are in.
        speakUploadDrivingLicense();
    }

    private void speakUploadDrivingLicense() {
        if (pageType == TYPE_PAGE_REGISTER && isIdCardUploaded()) {
            TextSpeechHelper.getInstance().startSpeak(getString(R.string.upload_driving_license_tip));
            ivDriverLicensePre.setEnabled(true);
            ivDriverLicenseBack.setEnabled(true);
        }
    }

    private void speakUploadTransModeAndCarrier() {
        if (pageType == TYPE_PAGE_REGISTER && isDrivingUploaded()) {
            TextSpeechHelper.getInstance().startSpeak(getString(R.string.upload_trans_mode_carrier_tip));
            tvTransMode.setHint(getString(R.string.base_select_please));
            tvHumanDriver.setHint(getString(R.string.base_select_please));
            tvAssociatedCarrier.setHint(getString(R.string.base_select_please));
            rltTransMode.setEnabled(true);
            rltAssociatedCarrier.setEnabled(true);
            rltHumanDriver.setEnabled(true);
        }
    }

    /**
     * Upload flags for the four images; set by the upload callbacks or by saved paths in edit
     * mode, and never cleared in this class.
     */
    private boolean idCardFrontUpload, idCardBackUpload, drivingFrontUpload, drivingBackUpload;

    //身份证上传成功
    private boolean isIdCardUploaded() {
        return idCardFrontUpload && idCardBackUpload;
    }

    //驾驶证上传成功
    private boolean isDrivingUploaded() {
        return drivingFrontUpload && drivingBackUpload;
    }

    //上传驾驶证接口事件回调
    @Override
    public void onUploadDrivingLicenseSuccess(DrivingLicenseInfo drivingLicenseInfo, File file) {
        dismissLoading();
        Uri uri = Uri.fromFile(file);
        currentLoadCardIV.setImageURI(uri);
        // The side is inferred: a result with a licence class counts as the front and any other as
        // the back, so a front whose class comes back empty sets the back flag.
        if (!StringUtils.isEmpty(drivingLicenseInfo.getDrivingType())) {//正面
            etQuasiDrivingMode.setText(drivingLicenseInfo.getDrivingType());
            setDriverHint();
            drivingFrontUpload = true;
        } else {//背面
            drivingBackUpload = true;
        }
        // Acts only once both licence sides are in.
        speakUploadTransModeAndCarrier();
    }

    @OnClick(R2.id.rlt_trans_mode)
    void onTransModeClick(View view) {
        // The fetched list arrives in onGetTransportModelSuccess.
        selectTransportModel();

    }

    @Override
    public void onGetTransportModelSuccess(List<CarrierInfo.Content> list) {
        dismissLoading();
        // Closes the loading state and offers the returned modes in a dialog.
        showDialog(list);
    }

    private void showDialog(List<CarrierInfo.Content> list) {
        TransModeDialog dialog = TransModeDialog.newInstance(list);
        dialog.setOnTransModeClickListener(new TransModeDialog.OnTransModeClickListener() {
            @Override
            public void onTransModeClick(CarrierInfo.Content transMode) {
                // The pick is applied after 500 ms on the main thread behind a loading indicator;
                // the dialog closes only then.
                showLoading();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        dialog.dismiss();
                        selectedTransMode = transMode;
                        tvTransMode.setText(transMode.getName());
                        onButtonEnable();
                    }
                }, 500);

            }
        });
        dialog.show(requireFragmentManager(), "1");
    }

    @OnClick(R2.id.rlt_human_driver)
    void onHumanDriverClick(View view) {
        // Position 0 stores "Y" and position 1 stores "N"; the chosen text is shown in the row.
        final String[] items = new String[]{"是", "否"};

        // Built once, so the items array the listener captured is the one on screen.
        if (bottomHumanDriverDialog == null) {
            bottomHumanDriverDialog = new BottomSheetListDialog(requireContext(), items, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    bottomHumanDriverDialog.dismiss();
                    if (position == 0) {
                        isHumanDrive = "Y";
                    } else if (position == 1) {
                        isHumanDrive = "N";
                    }
                    tvHumanDriver.setText(items[position]);
                    onButtonEnable();
                }
            }, getString(R.string.base_human_driver));

        }
        bottomHumanDriverDialog.show();
    }

    private void speakFaceRecognize() {
        TextSpeechHelper.getInstance().startSpeak(getString(R.string.face_recognize_tip));
        // The only place in this class that enables the next-step button.
        tvNextStep.setEnabled(true);
    }

    private boolean isGetTransAndCarrier() {
        // The shown text is the completion test; the carrier text can come from saved data or from
        // setCarrierText.
        return !StringUtils.isEmpty(tvHumanDriver.getText().toString())
                && !StringUtils.isEmpty(tvAssociatedCarrier.getText().toString());
    }

    //服务商选择
    @OnClick(R2.id.rlt_associated_carrier)
    void onAssociatedCarrierClick(View view) {
        // The selection screen reports back through onFragmentResult under
        // REQUEST_CARRIER_SELECT_CODE.
        startForResult(FragmentProvider.getInstance().getCarrierSelectFragment(), REQUEST_CARRIER_SELECT_CODE);
    }

    @Override
    public void onUploadFaceImageSuccess() {
        List<RegisterCommitInfo.Servprov> servprovs = new ArrayList<>();
        // Carriers picked on this screen go with their business unit, which every picked row has.
        // When editing without picking again, the saved carriers go back as they were saved.
        if (selectedCarrierInfos == null) {
            for (DataSubmitInfo.Servprov saved : dataSubmitInfo.getServprovList()) {
                servprovs.add(new RegisterCommitInfo.Servprov(String.valueOf(saved.getServprovGid()), saved.getServprovName(), null));
            }
        } else {
            for (CarrierInfo.Content carrier : selectedCarrierInfos) {
                servprovs.add(new RegisterCommitInfo.Servprov(String.valueOf(carrier.getId()), carrier.getName(), String.valueOf(carrier.getCurrentBusinessUnit().getId())));
            }
        }
        // Values are read from the views at commit time, so manual edits made after recognition
        // are what get sent.
        RegisterCommitInfo registerCommitInfo = new RegisterCommitInfo(
                mAccount, etName.getText().toString(),
                tvGender.getText().toString(),
                etIDCardNum.getText().toString(),
                etQuasiDrivingMode.getText().toString(),
                isHumanDrive,
                servprovs);

        // Without a pick this session, no transport mode gid is set, even in edit mode where a
        // saved mode name is shown.
        if (selectedTransMode != null) registerCommitInfo.setTransportModeGid(selectedTransMode.getXid());
        // Success is handled in onCommitInfoSuccess.
        commitInfo(registerCommitInfo);

    }

    @Override
    public void onCommitInfoSuccess() {
        dismissLoading();
        Toast("资料提交成功");
        Bundle bundle = new Bundle();
        bundle.putString("name", etName.getText().toString());
        // The edit page is its host activity's root, so the activity returns RESULT_OK itself.
        if (pageType == TYPE_PAGE_HOME) {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
            return;
        }
        // The entered name goes back to the caller with RESULT_OK before this screen closes.
        setFragmentResult(RESULT_OK, bundle);
        pop();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled selection or a missing bundle leaves the previous carriers in place.
        if (requestCode == REQUEST_CARRIER_SELECT_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Replaces the whole list, so onUploadFaceImageSuccess sends exactly this
                // selection.
                selectedCarrierInfos = data.getParcelableArrayList("selectedCarrierInfos");
                setCarrierText();
                onButtonEnable();
            }
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.logineipa_fragment_data_submit_a;
    }

    @Override
    protected int setStatusBarView() {
        return R.id.status_bar_view;
    }

    /**
     * Joins the picked carriers with commas and puts the business unit name in parentheses before
     * a carrier that has one; e.g. carrier A in unit U, then carrier B without a unit, gives
     * "(U)A,B".
     */
    private void setCarrierText() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < selectedCarrierInfos.size(); i++) {
            CarrierInfo.Content singleCarrier = selectedCarrierInfos.get(i);
            String carrier;
            if (singleCarrier.getCurrentBusinessUnit() == null) {
                carrier = singleCarrier.getName();
            } else {
                carrier = "(" + singleCarrier.getCurrentBusinessUnit().getName() + ")" + singleCarrier.getName();
            }
            if (i == selectedCarrierInfos.size() - 1) {
                sb.append(carrier);
            } else {
                sb.append(carrier);
                sb.append(",");
            }

        }
        tvAssociatedCarrier.setText(sb.toString());
    }

    @OnClick(R2.id.tv_next_step)
    void onNextStep(View view) {
        // Uses the flag from the last number check; with an invalid number, the toast repeats the
        // error tip text.
        if (!isIdCard) {
            Toast(tvErrorTip.getText().toString());
            return;
        }
        invokeStartFaceGuideActivity();

    }

    /**
     * Loads the face guide activity class by name and calls its static startActivity(Context)
     * through reflection, so there is no compile-time reference to it. Any failure only prints a
     * stack trace, and the user stays on this screen.
     */
    private void invokeStartFaceGuideActivity() {
        try {
            String faceGuideActivity = "com.baidu.idl.face.platform.ui.face_manager.FaceGuideActivity";
            Class faceGuideActivityClass = Class.forName(faceGuideActivity);
            Method startMethod = faceGuideActivityClass.getMethod("startActivity", Context.class);
            startMethod.invoke(null, getActivity());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

}
