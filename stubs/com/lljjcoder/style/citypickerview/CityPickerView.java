// Stand-in for the lljjcoder city picker (not served by any registry): a plain dialog with three
// NumberPickers over the province/city/district data in com/lljjcoder/citywheel/cities.json.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The three pickers carry the tags "province", "city" and "district". The confirm button hands
 * the chosen names to the listener's onSelected; the cancel button and the back key call onCancel.
 */
public class CityPickerView {

    private static JSONArray provinces;

    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Only keeps the context. The province data is read on the first showCityPicker and then kept
     * in the static field for every instance, where the library's init loads its city data itself.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        final JSONArray data = provinces();
        final NumberPicker provincePicker = newPicker("province");
        final NumberPicker cityPicker = newPicker("city");
        final NumberPicker districtPicker = newPicker("district");

        int p = indexOf(provinceNames(data), config.getProvince());
        int c = indexOf(cityNames(data, p), config.getCity());
        int d = indexOf(districtNames(data, p, c), config.getDistrict());
        fill(provincePicker, provinceNames(data), p);
        fill(cityPicker, cityNames(data, p), c);
        fill(districtPicker, districtNames(data, p, c), d);
        // After the values, since older NumberPickers recompute wrapping when the range is set.
        provincePicker.setWrapSelectorWheel(config.isProvinceCyclic());
        cityPicker.setWrapSelectorWheel(config.isCityCyclic());
        districtPicker.setWrapSelectorWheel(config.isDistrictCyclic());

        provincePicker.setOnValueChangedListener((picker, oldValue, value) -> {
            fill(cityPicker, cityNames(data, value), 0);
            fill(districtPicker, districtNames(data, value, 0), 0);
        });
        cityPicker.setOnValueChangedListener((picker, oldValue, value) ->
                fill(districtPicker, districtNames(data, provincePicker.getValue(), value), 0));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        row.addView(provincePicker, cell);
        row.addView(cityPicker, new LinearLayout.LayoutParams(cell));
        row.addView(districtPicker, new LinearLayout.LayoutParams(cell));

        // A plain AlertDialog holding NumberPickers, where the library shows a popup window of
        // wheel views.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setView(row)
                .setPositiveButton(config.getConfirmText(), (dlg, which) -> {
                    int province = provincePicker.getValue();
                    int city = cityPicker.getValue();
                    int district = districtPicker.getValue();
                    if (listener != null) {
                        // The beans carry only names here. The library's beans also carry ids.
                        listener.onSelected(new ProvinceBean(provinceNames(data)[province]),
                                new CityBean(cityNames(data, province)[city]),
                                new DistrictBean(districtNames(data, province, city)[district]));
                    }
                })
                .setNegativeButton(config.getCancelText(), (dlg, which) -> cancel())
                .setOnCancelListener(dlg -> cancel())
                .create();
        dialog.show();
        setTextColor(dialog.getButton(AlertDialog.BUTTON_POSITIVE), config.getConfirmTextColor());
        setTextColor(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), config.getCancelTextColor());
    }

    private void cancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private NumberPicker newPicker(String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static void fill(NumberPicker picker, String[] names, int selected) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
    }

    private static void setTextColor(Button button, String color) {
        if (button != null && !TextUtils.isEmpty(color)) {
            button.setTextColor(Color.parseColor(color));
        }
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private static String[] provinceNames(JSONArray data) {
        return names(data);
    }

    private static String[] cityNames(JSONArray data, int province) {
        return names(data.getJSONObject(province).getJSONArray("cities"));
    }

    private static String[] districtNames(JSONArray data, int province, int city) {
        JSONArray cities = data.getJSONObject(province).getJSONArray("cities");
        return cities.getJSONObject(city).getJSONArray("districts").toArray(new String[0]);
    }

    private static String[] names(JSONArray items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString("name");
        }
        return names;
    }

    private static synchronized JSONArray provinces() {
        if (provinces == null) {
            try (InputStream in = CityConfig.class.getResourceAsStream("cities.json")) {
                if (in == null) {
                    throw new IllegalStateException("cities.json is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                provinces = JSON.parseArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read cities.json", e);
            }
        }
        return provinces;
    }
}
