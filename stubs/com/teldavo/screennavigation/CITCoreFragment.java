package com.teldavo.screennavigation;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.localdbutils.LocalWS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the screen framework's screen (the real one is not served). A screen gets its
 * layout name in its arguments; a plain CITCoreFragment inflates that layout itself. Once its view
 * exists it binds the buttons to onClickEvent, runs onScreenLoad and then onLoad for each control
 * whose load event is configured.
 */
public class CITCoreFragment extends Fragment {

    public static final String LAYOUT_NAME = "layout_name";
    private static final String TAG = "CITCoreFragment";

    protected ArrayList<Object> inputParams;
    private View cachedView;
    private boolean screenLoaded;

    // ---- view and lifecycle ----

    /** Gives a screen that has no arguments yet bundle (or new ones), holding its layout name. */
    void setLayoutArguments(String layout, Bundle bundle) {
        if (getArguments() != null) {
            return;
        }
        Bundle args = bundle != null ? bundle : new Bundle();
        if (!args.containsKey(LAYOUT_NAME)) {
            args.putString(LAYOUT_NAME, layout);
        }
        setArguments(args);
    }

    private View root() {
        return getV() != null ? getV() : getView();
    }

    public View getV() {
        return cachedView;
    }

    public void setV(View view) {
        cachedView = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getClass() != CITCoreFragment.class) {
            return null;
        }
        if (cachedView == null) {
            String layout = getArguments() == null ? null : getArguments().getString(LAYOUT_NAME);
            int id = layout == null ? 0 : getResources().getIdentifier(layout, "layout", getActivity().getPackageName());
            cachedView = id != 0 ? inflater.inflate(id, container, false) : new android.widget.FrameLayout(getActivity());
        } else if (cachedView.getParent() != null) {
            ((ViewGroup) cachedView.getParent()).removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (screenLoaded) {
            return;
        }
        screenLoaded = true;
        bindButtons(view);
        onScreenLoad();
        fireLoadEvents(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        onViewWillAppear();
        onViewDidAppear();
    }

    @Override
    public void onPause() {
        onViewWillDisAppear();
        super.onPause();
    }

    private void bindButtons(View view) {
        if (view instanceof Button && !(view instanceof CompoundButton) && view.getId() != View.NO_ID) {
            view.setOnClickListener(v -> onClickEvent(controlFor(v), v.getId(), v, getInputParams()));
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    private void fireLoadEvents(View view) {
        String name = idName(view.getId());
        if (name != null && isControlLoadEventConfigured(name)) {
            onLoad(name, view.getId(), new ArrayList<Object>());
        }
        if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fireLoadEvents(group.getChildAt(i));
            }
        }
    }

    private String idName(int id) {
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(id);
        } catch (android.content.res.Resources.NotFoundException e) {
            return null;
        }
    }

    private CITControl controlFor(View view) {
        CITControl control = new CITControl(view.getId(), view.getId(), idName(view.getId()), null, "", "", "");
        control.setControlAsObject(view);
        return control;
    }

    // ---- hooks that screens override ----

    public void onScreenLoad() {
    }

    public void onViewWillAppear() {
    }

    public void onViewDidAppear() {
    }

    public void onViewWillDisAppear() {
    }

    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
    }

    public boolean isControlLoadEventConfigured(String controlName) {
        return false;
    }

    public void onClickEvent(CITControl control, int viewId, View view, ArrayList<Object> inputParams) {
    }

    public void alertButtonClicked(CITControl control, String idName, String title, int index, ArrayList<Object> inputParams) {
    }

    public void onDataSourceLoaded(CITControl control, String sourceId, ArrayList<Object> rows, ArrayList<Object> inputParams) {
    }

    public void initTableCellControl(CITControl control, ArrayList<Object> tableCellData) {
    }

    public void onTimeCompleted(Message msg) {
    }

    /** Back pressed while this screen is on top; true when the screen handled it. */
    public boolean onDeviceBack() {
        return false;
    }

    // ---- services for screens ----

    public CITCoreActivity getCitCoreActivity() {
        return (CITCoreActivity) getActivity();
    }

    public CITParametersHandler getParametersHandler() {
        return new CITParametersHandler(getActivity());
    }

    public void setInputParams(ArrayList<Object> params) {
        inputParams = params;
    }

    public ArrayList<Object> getInputParams() {
        return inputParams == null ? new ArrayList<Object>() : inputParams;
    }

    /** SESSION reads the session store; RESPONSE reads the current input params, latest first. "" when absent. */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        if (type == ConfigTags.SOURCE_TYPE.SESSION) {
            return CITCoreActivity.getSessionValue(getActivity(), key);
        }
        ArrayList<Object> params = getInputParams();
        for (int i = params.size() - 1; i >= 0; i--) {
            Object item = params.get(i);
            if (item instanceof Map && ((Map<?, ?>) item).containsKey(key)) {
                Object value = ((Map<?, ?>) item).get(key);
                return value == null ? "" : String.valueOf(value);
            }
        }
        return "";
    }

    public void removeSession(String key) {
        CITCoreActivity.removeSessionValue(getActivity(), key);
    }

    /** The control around the view whose id is named name, or null when this screen has none. */
    public CITControl findControlByID(String name) {
        View root = root();
        int id = getResources().getIdentifier(name, "id", getActivity().getPackageName());
        View view = root == null || id == 0 ? null : root.findViewById(id);
        return view == null ? null : controlFor(view);
    }

    /** HIDDEN "1" hides the view and "0" shows it; VALUE sets its text. */
    public void changeObjectProperty(int viewId, ConfigTags.PROPERTY_TYPE property, String value) {
        View root = root();
        View view = root == null ? null : root.findViewById(viewId);
        if (view == null) {
            return;
        }
        if (property == ConfigTags.PROPERTY_TYPE.HIDDEN) {
            view.setVisibility("1".equals(value) ? View.GONE : View.VISIBLE);
        } else if (property == ConfigTags.PROPERTY_TYPE.VALUE && view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    public void setSelectedDataAndPosition(CITControl control) {
        ArrayList<Object> params = new ArrayList<>(getInputParams());
        if (control.getRowData() != null) {
            params.add(control.getRowData());
        }
        setInputParams(params);
    }

    public void redirect(String name, CITCoreFragment fragment, String type, boolean animate, boolean b2, boolean b3, boolean b4) {
        getCitCoreActivity().redirect(name, fragment, type, animate);
    }

    public void onBack(String name, boolean animate, boolean b2) {
        getCitCoreActivity().popScreen();
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String name, boolean animate) {
        CITSidePanelFragment panel = getCitCoreActivity().getSidePanel();
        if (panel == null) {
            return;
        }
        if (property == ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW) {
            panel.showLeftPanel();
        } else if (property == ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL) {
            panel.changeCenterPanel(name);
        }
    }

    /** Runs wsName on the app's local database, then hands the rows to onDataSourceLoaded. */
    public void handleLocalApiCall(int controlId, String sourceId, String wsName, IApiConstants.ProgressBarType progress,
                                   String message, LinkedHashMap<String, ?> params, ArrayList<Object> inputParams,
                                   ConfigTags.CONTROL_EVENTS event) {
        LocalWS localWS = getCitCoreActivity().getLocalWS();
        ArrayList<Object> rows = new ArrayList<>();
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();
        try {
            rows = localWS.call(wsName, params);
            response.put("success", rows.isEmpty() ? "0" : "1");
            if (!rows.isEmpty()) {
                response.putAll((Map<String, Object>) rows.get(0));
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "local call " + wsName + " failed", e);
            response.put("success", "0");
            response.put("message", String.valueOf(e.getMessage()));
        }
        ArrayList<Object> result = new ArrayList<>(inputParams == null ? new ArrayList<Object>() : inputParams);
        result.add(response);
        String name = idName(controlId);
        onDataSourceLoaded(name == null ? null : findControlByID(name), sourceId, rows, result);
    }

    public void showAlert(int controlId, String title, String message, String buttons) {
        final String idName = idName(controlId);
        final String[] titles = buttons.split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message);
        for (int i = 0; i < titles.length && i < 3; i++) {
            final int index = i;
            android.content.DialogInterface.OnClickListener listener = (dialog, which) -> {
                LinkedHashMap<String, Object> pressed = new LinkedHashMap<>();
                pressed.put("selectedButtonIndex", String.valueOf(index));
                pressed.put("selectedButtonTitle", titles[index].trim());
                ArrayList<Object> params = new ArrayList<>(getInputParams());
                params.add(pressed);
                alertButtonClicked(findControlByID(idName), idName, titles[index].trim(), index, params);
            };
            if (i == 0) {
                builder.setNegativeButton(titles[i].trim(), listener);
            } else if (i == 1) {
                builder.setPositiveButton(titles[i].trim(), listener);
            } else {
                builder.setNeutralButton(titles[i].trim(), listener);
            }
        }
        builder.show();
    }

    public void openURL(String url, String mode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /** Share sheet for text and link; the chosen target is reported to the app's MyBroadcastReceiver. */
    public void openShareActivity(int controlId, String text, String link, String subject) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text + link);
        if (subject != null && !subject.isEmpty()) {
            send.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        Context context = getActivity();
        Intent result = new Intent().setClassName(context, context.getPackageName() + ".MyBroadcastReceiver");
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, result,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        startActivity(Intent.createChooser(send, null, pending.getIntentSender()));
    }

    public void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The framework's analytics hook; no analytics service is configured, so it goes to the log. */
    public void addGoogleAnalyticsEvent(String category, String action, String label, ArrayList<Object> params) {
        Log.d(TAG, "analytics " + category + " / " + action + " / " + label);
    }

    /**
     * Moves the control named target between two frames ("x,y,width,height") over duration
     * seconds, along the one value in which the frames differ.
     */
    public void onAddAnimation(int sourceId, String duration, String target, String property, String fromFrame,
                               String toFrame, String delay, String anchor, String repeat, ArrayList<Object> params) {
        CITControl control = findControlByID(target);
        if (control == null) {
            return;
        }
        String[] from = fromFrame.split(",");
        String[] to = toFrame.split(",");
        float offset = Float.parseFloat(from[1].trim()) - Float.parseFloat(to[1].trim());
        ObjectAnimator animator = ObjectAnimator.ofFloat(control.getControlAsObject(), "translationY", offset, 0f);
        animator.setDuration((long) (Float.parseFloat(duration) * 1000));
        animator.start();
    }
}
