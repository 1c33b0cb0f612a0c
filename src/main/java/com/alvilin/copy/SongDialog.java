/*
 * Non-cancelable dialog that shows a device report, built from the params map as HTML. show()
 * calls update() first. update() reads plain string entries and uses Gson to decode the location,
 * wifi and bluetooth entries from JSON into string maps. It also decodes the nested nearby-device
 * lists into MacData lists, then sets the built HTML on tv_content. The location, bluetooth and
 * wifi sections appear only when their JSON parsed to a non-null map.
 */
package com.alvilin.copy;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvilin.copy.bean.MacData;
import com.alvilin.copy.ui.dialog.BaseDialog;

import java.util.List;
import java.util.Map;

/**
 * 描述：调试
 */

public class SongDialog extends BaseDialog {
    /**
     * Must be set before show(), which runs update(). Every value read is cast to String, so a
     * non-String value throws ClassCastException.
     */
    public Map<String,Object> params;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_java_game;
    }


    @Override
    public void initViews() {
        // Neither the back key nor a touch outside closes the dialog, so it has to be dismissed
        // from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setFullScreenDim(0.0F);
    }

    @Override
    public void show() {
        // update runs before super.show so the text is in place when the dialog appears. params
        // must be non-null by now or update throws NullPointerException.
        update();
        super.show();
    }

    /**
     * Builds the report by string concatenation, so a missing scalar entry prints as the text
     * null, e.g. a sensor count line ending in null.
     */
    private void update(){
        String  sensors = (String) params.get("sensors");
        String  current_voltage = (String) params.get("current_voltage");
        String  reset_time = (String) params.get("reset_time");
        String  cloud_mobile = (String) params.get("cloud_mobile");
        Map<String, String> location =  parseMap((String) params.get("location"));
        Map<String, String> wifi = parseMap((String) params.get("wifi"));
        Map<String, String> bluetooth = parseMap((String) params.get("bluetooth"));
        // Each list stays null unless its parent map parsed. An absent or malformed nested list
        // also leaves it null, which skips that nearby-device section.
        List<MacData> android_wifi_list = null;
        List<MacData> android_bluetooth_list  =null;
        if (wifi!=null){
            android_wifi_list = parseMacList(wifi.get("wifi_list"));
        }
        if (bluetooth!=null){
            android_bluetooth_list = parseMacList(bluetooth.get("bluetooth_list"));
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<font><strong>传感器数量：</strong></font>"+ sensors+"<br>");sb.append("<br>");
        sb.append("<font><strong>充电功率：</strong></font>"+ current_voltage+"<br>");sb.append("<br>");
        sb.append("<font><strong>系统格式化时间：</strong></font>："+ reset_time+"<br>");sb.append("<br>");
        // Only the exact string 1 shows yes; any other value, including null, shows no.
        sb.append("<font><strong>是否为云手机：</strong></font>："+ ("1".equals(cloud_mobile)?"是":"否")+"<br>");sb.append("<br>");

        if (location!=null){
            sb.append("<font><strong>设备位置：</strong></font>");sb.append("<br>");
            sb.append("经度："+location.get("longitude"));
            sb.append("，纬度："+location.get("latitude"));sb.append("<br>");sb.append("<br>");
        }

        if (bluetooth!=null){
            sb.append("<font><strong>蓝牙信息：</strong></font>");sb.append("<br>");
            // Written as a negation but keeps the same rule: only 1 shows enabled.
            sb.append("蓝牙是否已开启："+(!"1".equals(bluetooth.get("enable"))?"否":"是"));sb.append("<br>");
            sb.append("蓝牙MAC地址："+ bluetooth.get("mac"));sb.append("<br>");sb.append("<br>");
            if (android_bluetooth_list!=null){
                sb.append("<font><strong>附近蓝牙设备：</strong></font>");sb.append("<br>");
                for (MacData m:
                        android_bluetooth_list) {
                    sb.append("蓝牙名称："+m.getName()+"，MAC地址："+m.getMac());sb.append("<br>");
                }
            }
        }
        if (wifi!=null){
            sb.append("<font><strong>WIFI信息：</strong></font>");sb.append("<br>");
            sb.append("WIFI是否开启："+("1".equals(wifi.get("enable"))?"已开启":"未开启"));sb.append("<br>");
            sb.append("WIFI是否已链接："+("1".equals(wifi.get("connect"))?"已链接":"未链接"));sb.append("<br>");
            sb.append("WIFI名称："+wifi.get("name"));sb.append("<br>");
            sb.append("WIFI MAC地址："+ wifi.get("mac"));sb.append("<br>");
            sb.append("客户端IP地址："+ wifi.get("ip"));sb.append("<br>");sb.append("<br>");

            if (android_wifi_list!=null){
                sb.append("<font><strong>附近WIFI：</strong></font>");sb.append("<br>");
                for (MacData m:
                        android_wifi_list) {
                    sb.append("WIFI名称："+m.getName()+"，MAC地址："+m.getMac());sb.append("<br>");
                }
            }
        }
        // LinkMovementMethod makes any anchor tags in the generated HTML clickable.
        TextView textView = findViewById(R.id.tv_content);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Returns null instead of throwing on malformed JSON. Gson also returns null for null or empty
     * input, so every caller must null-check.
     */
    public final Map<String, String> parseMap(String json){
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Throwable throwable) {
            return null;
        }
    }
    /**
     * Same contract as parseMap, but expects a JSON array of MacData objects; a JSON object in
     * place of an array makes it return null.
     */
    public final List<MacData> parseMacList(String json){
        try {
            return new Gson().fromJson(json, new TypeToken< List<MacData>>(){}.getType());
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Protected, so only this package or subclasses can create the dialog.
     */
    protected SongDialog() {
        super(null);
    }

}
