/*
 * Lets the reader choose the page background and text color, or a picture background, while a
 * TextDemoPanel previews the result. Scheme files are parsed from a storage directory and filtered
 * into the schemes shown in the grid. These become item lists, laid out as a table grid that
 * switches between background and font modes. Clicks and picker results update the preview,
 * colorMap and the actionValues map, which is keyed by TYPE action codes. onPause turns those
 * entries into settingContent calls unless a picker is being opened, and onCreate must build the
 * maps, sizes and lists before initView and applyScheme use them.
 */
package com.tormelin.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.changdulib.TextHelper;
import com.tormelin.common.BitmapHelper;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.mainutil.tutil.LanguageHelper;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.setting.color.ColorPickerActivity;
import com.tormelin.storage.Storage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import pageflow.PageFlow;
import pathutil.PathHelper;
import theme.ThemeEvents;
import tools.PathFormatter;

public class BackgroundChooseActivity extends BaseActivity implements
		PageFlow.Page {
	/**
	 * Directory under the writable path where onActivityResult saves a copy of each picked
	 * picture.
	 */
	public static final String CUSTOM_IMAGE_DIR = "/smiley_image/Custom/";
	/**
	 * A background path containing this marker is opened from the app assets instead of from a
	 * file in applyScheme.
	 */
	public static final String ASSET_PATH_MARKER = ThemeSchemeHelper.ASSET_PREFIX;
	/**
	 * Page color stored for the saved scheme when a picture is picked.
	 */
	private static final int DEFAULT_COLOR = 0xcc7a7a7a;
	int width;
	int height;
	private List<ListItem> schemeItems;
	private List<ListItem> fontItems;
	private int columns = 5;
	private final int margin = 12;
	private final int modeBg = 1;
	private final int modeFont = 0;
	private int mode = modeBg;
	/**
	 * Item positions start at 1, so the initial 0 matches no cell; -1 marks a custom color or
	 * picture that replaced the highlighted item.
	 */
	int bgIndex = 0;
	int fontIndex = -1;
	int schemeIndex = 0;
	/**
	 * Each prefix is joined with the day flag to form the Storage key, such as fitsttrue, so day
	 * and night keep separate indices.
	 */
	String bgKeyPrefix = "fitst";
	String fontKeyPrefix = "second";
	private String bitmapPath;
	/**
	 * Pending changes keyed by TYPE.ACTION: BG is 8, FONT is 16 and PICK_PIC is also 8, so a
	 * background color and a picked picture share one slot and the later put wins.
	 */
	private HashMap<Integer, BackgroundChooseActivity.ThemeValue> actionValues = null;
	/**
	 * Maps bgKey to the page color and fontKey to the font color that onPause hands to
	 * settingContent.
	 */
	SparseIntArray colorMap = null;
	int bgKey = 1;
	int fontKey = 16;
	View selectedBgView = null;
	View selectedFontView = null;
	View selectedSchemeView = null;
	private TextDemoPanel demoPanel;
	private ReadScheme savedScheme;
	private TableLayout tableLayout;
	private RadioGroup modeGroup;
	private View pickPicView;
	private View pickColorView;
	private ReadScheme[] schemeArray = null;
	private boolean useDefaultScheme = true;
	private int schemeCount = 0;
	/**
	 * Files found by listSchemeFiles, in the same order as schemeArray.
	 */
	private File[] schemeFiles = null;
	// 打包后的主题
	private ReadScheme[] allSchemes = null;
	// 不包含当前主题的主题
	private ReadScheme[] schemes = null;
	/**
	 * Preview drawables indexed like allSchemes; listDrawables is the filtered copy kept aligned
	 * with schemes.
	 */
	private Drawable[] schemeDrawables = null;
	private Drawable[] listDrawables = null;
	private ReadScheme currentScheme = null;

	@Override
	public boolean isNeedExcuteFlingExit() {
		return false;
	}

	TableRow.LayoutParams rowParams;
	/**
	 * True while a picker activity is being opened, so onPause skips committing changes for that
	 * pause.
	 */
	boolean pickerOpened = false;
	private final int MAX_WIDTH_WIDE = 720;
	/**
	 * Handles taps on grid cells by reading the ListItem from the view tag; each branch moves the
	 * highlight, updates the preview and records the new colors in colorMap and actionValues.
	 * Filler cells have a null type and are only tracked.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			ListItem item = (ListItem) v.getTag();
			if (item.getType() == null) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (TYPE.BG == item.getType()) {
				demoPanel.clearBitmap();
				demoPanel.setBackgroundColor(item.getValue());
				bitmapPath = null;
				if (selectedBgView != null) {
					selectedBgView.setSelected(false);

				}
				bgIndex = item.getPosition();
				selectedBgView = v;
				selectedBgView.setSelected(true);
				colorMap.put(bgKey, item.getValue());
				actionValues.put(TYPE.BG.ACTION, new ThemeValue(item.getValue()));

			} else if (item.getType() == TYPE.BG_FONT) {
				// A paired swatch sets both colors at once, so any font highlight is cleared and
				// fontIndex reset to -1.
				if (selectedBgView != null) {
					selectedBgView.setSelected(false);
				}
				bgIndex = item.getPosition();
				selectedBgView = v;
				selectedBgView.setSelected(true);
				bitmapPath = null;
				// 还原字体配色
				if (selectedFontView != null) {
					selectedFontView.setSelected(false);
				}
				fontIndex = -1;
				demoPanel.clearBitmap();
				demoPanel.setBackgroundColor(item.getBgColor());
				demoPanel.setColor(item.getTextColor());
				demoPanel.invalidate();
				// 设置颜色
				colorMap.put(bgKey, item.getBgColor());
				colorMap.put(fontKey, item.getTextColor());
				actionValues.put(TYPE.FONT.ACTION, new ThemeValue(item.getTextColor()));
				actionValues.put(TYPE.BG.ACTION, new ThemeValue(item.getBgColor()));
			} else if (item.getType() == TYPE.FONT) {
				demoPanel.setColor(item.getValue());
				demoPanel.invalidate();
				if (selectedFontView != null) {
					selectedFontView.setSelected(false);
				}
				fontIndex = item.getPosition();
				selectedFontView = v;
				selectedFontView.setSelected(true);
				// 设置颜色
				colorMap.put(fontKey, item.getValue());
				actionValues.put(TYPE.FONT.ACTION, new ThemeValue(item.getValue()));
			} else if (item.getType() == TYPE.SCHEME) {
				// For scheme items the value is the index into schemes, and applyScheme then sets
				// the background, colors and actionValues.
				int index = item.getValue();
				currentScheme = schemes[index];
				fontIndex = -1;
				if (selectedBgView != null) {
					selectedBgView.setSelected(false);
				}
				bgIndex = item.getPosition();
				selectedBgView = v;
				selectedBgView.setSelected(true);
				applyScheme(currentScheme);
			} else if (item.getAction() != null) {
				pickerOpened = true;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	/**
	 * The color case has no break and falls into the picture case; cl is already set there, so the
	 * inner block is skipped and the shared Intent code starts ColorPickerActivity with request
	 * code 24 instead of ImagePickerActivity with 8.
	 */
	private View.OnClickListener pickerClickListener = new View.OnClickListener() {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Class<?> cl = null;
			int requestCode = 0;
			switch (v.getId()) {
			case R.id.picker_color:
				cl = ColorPickerActivity.class;
				pickerOpened = true;
				requestCode = TYPE.PICK_COLOR.ACTION;
			case R.id.picker_pic:
				if (cl == null) {
					pickerOpened = true;
					cl = ImagePickerActivity.class;
					requestCode = TYPE.PICK_PIC.ACTION;
				}
				// The picker receives the current mode, both preview colors, the bitmap path and
				// the screen size.
				Intent i = new Intent(BackgroundChooseActivity.this, cl);
				i.putExtra("mode_setting", mode);
				i.putExtra("font", demoPanel.getFontColor());
				i.putExtra("bg", demoPanel.getBgColor());
				i.putExtra("bitmap", bitmapPath);
				i.putExtra("width", width);
				i.putExtra("height", height);
				startActivityForResult(i, requestCode);
				break;
			// The preview panel shares this listener, so tapping it closes the screen.
			case R.id.text_draw:
				finish();
				break;
			default:
				break;
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Value is an index into schemes and listDrawables; schemes with background type 1 show their
	 * preview image, others a plain color swatch.
	 */
	public class SchemeItem extends NamedItem {

		public SchemeItem(int imgId, String name, Class<?> action, TYPE type, int position) {
			super(imgId, name, action, type, position);
		}

		@Override
		public Drawable getDrawable2() {
			ReadScheme scheme = schemes[value];
			if (scheme.getBackgroundType() == 1) {
				return listDrawables[value];
			} else {
				return new ColorDrawable(scheme.getBackgroundColor());
			}
		}
	}

	/**
	 * Rebuilds the table from the given list: rows = ceil(size / columns), each row filled with
	 * exactly columns cells. buildItemLists pads both lists to a multiple of columns so index
	 * stays in range; for example, 6 scheme items with 4 columns are padded to 8, giving 2 full
	 * rows. The selected views are reset first because bindItemView reassigns them.
	 */
	private void populateGrid(List<ListItem> items) {
		selectedFontView = null;
		selectedBgView = null;
		tableLayout.removeAllViews();
		int rows = (int) Math.ceil((double) items.size() / (double) columns);
		try {
			for (int i = 0, index = 0; i < rows; i++) {
				TableRow row = new TableRow(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < columns; j++) {
					View view = View.inflate(this, R.layout.layout_background_choose_item, null);
					bindItemView(view, items, index);
					row.addView(view, rowParams);
					index++;
				}
				tableLayout.addView(row);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after loadData because it reads schemes. Each item gets position size + 1 when
	 * added, so positions are 1-based and run on across schemes, paired swatches and fillers.
	 */
	private void buildItemLists() {
		schemeItems = new ArrayList<ListItem>();
		fontItems = new ArrayList<ListItem>();
		// 预设主题
		try {
			for (int i = 0; i < schemes.length; i++) {
				schemeItems.add(new SchemeItem(i, schemes[i].getName(), null, TYPE.SCHEME, schemeItems.size() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 纯背景色合集
		schemeItems.add(new BgFontItem(0xff7c7364, getString(R.string.an_ka_qi_se), 0xff26211a, TYPE.BG_FONT,
				schemeItems.size() + 1));
		schemeItems.add(new BgFontItem(0xff3a3226, getString(R.string.bin_lang_zi_ran), 0xff8c7861, TYPE.BG_FONT,
				schemeItems.size() + 1));
		schemeItems.add(new BgFontItem(0xff6b7d65, getString(R.string.dou_sha_lv), 0xff151f12, TYPE.BG_FONT,
				schemeItems.size() + 1));
		// 凑满最后一行
		for (int i = 0; i < columns; i++) {
			// Appends null-type fillers until the size divides by columns; 7 items with 4 columns
			// gets one filler, and the loop stops as soon as count % columns is 0.
			int count = schemeItems.size();
			if (count % columns == 0) {
				break;
			}
			schemeItems.add(new EmptyItem(0, null, schemeItems.size() + 1));
		}
		// 字体变色
		fontItems.add(new FontColorItem(0xffffffff, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xffc0c0c0, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff8c8c8c, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff666666, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff333333, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff000000, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xffe2dbd2, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xffd0dfd1, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xffb8d2cf, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff212936, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff454039, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff3d4e4e, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff271010, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xff44393a, TYPE.FONT, fontItems.size() + 1));
		fontItems.add(new FontColorItem(0xffb5ba9a, TYPE.FONT, fontItems.size() + 1));
		// 凑满最后一行
		for (int i = 0; i < columns; i++) {
			// Same padding for the 15 font colors: none with 5 columns, one null-type filler with
			// 4.
			int count = fontItems.size();
			if (count % columns == 0) {
				break;
			}
			fontItems.add(new FontColorItem(0, null, fontItems.size() + 1));
		}
	}

	/**
	 * Null-type cells are made invisible and get no tag or listener, so they stay inert. Other
	 * cells draw their swatch with the getter that fits the type: the BG value, the scheme
	 * drawable, the BG_FONT background with its label, or the FONT color from getTextColor.
	 */
	private void bindItemView(View view, List<ListItem> items, int index) {
		ListItem item = items.get(index);
		if (item.getType() == null) {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		View colorView = view.findViewById(R.id.color);
		TextView textView = (TextView) view.findViewById(R.id.text);

		if (item.getType() == TYPE.BG) {
			colorView.setBackgroundColor(item.getValue());
		} else if (item.getType() == TYPE.SCHEME) {
			String text = item.getText();
			if (ResourceUtils.getBoolean(R.bool.is_stories_product)) {
				text = LanguageHelper.getInstance().translate(text);
			}
			textView.setText(TextHelper.toDisplayText(text));
			// The scheme name is drawn in that scheme's own text color.
			textView.setTextColor(schemes[item.getValue()].getTextColor());
			colorView.setBackgroundDrawable(item.getDrawable2());
		} else if (item.getType() == TYPE.BG_FONT) {
			textView.setText(item.getText());
			textView.setTextColor(item.getTextColor());
			colorView.setBackgroundColor(item.getBgColor());
		} else if (item.getType() == TYPE.FONT) {
			colorView.setBackgroundColor(item.getTextColor());
		} else {
			colorView.setBackgroundDrawable(item.getDrawable2());
		}
		// Labels are hidden when the is_ereader_spain_product boolean resource is true.
		boolean isOperaProduct = ResourceUtils.getBoolean(R.bool.is_ereader_spain_product);
		textView.setVisibility(isOperaProduct ? View.GONE : View.VISIBLE);
		view.setTag(item);
		view.setOnClickListener(itemClickListener);
		int d = item.getPosition();
		// The highlight is restored by matching the position against the index for the current
		// mode, so switching modes and back keeps the choice.
		if (mode == modeBg) {
			if (d == bgIndex) {
				// 设置选择
				selectedBgView = view;
				selectedBgView.setSelected(true);
			}
		} else {
			if (d == fontIndex) {
				selectedFontView = view;
				selectedFontView.setSelected(true);
			}
		}
	}

	/**
	 * A pending background or font value that holds either a uri for picture backgrounds or a
	 * color; built from a uri, color keeps its 0xffffff default.
	 */
	public class ThemeValue {
		Uri uri;
		int color = 0xffffff;
		
		ThemeValue(Uri uri) {
			this.uri = uri;
		}
		ThemeValue(int color) {
			this.uri = null;
			this.color = color;
		}
	}

	/**
	 * Adds a display name and an action class to BaseItem; value here holds an index or a resource
	 * id.
	 */
	public abstract class NamedItem extends BaseItem {
		String name;
		Class<?> action;

		public NamedItem(int value, String name, Class<?> action, TYPE type, int position) {
			super(value, type, position);
			this.name = name;
			this.action = action;
		}

		@Override
		public String getText() {
			return name;
		}

		@Override
		public Class<?> getAction() {
			return action;
		}
	}

	/**
	 * Used as grid filler with a null type; value is the background color it reports.
	 */
	public class EmptyItem extends TypedItem {

		public EmptyItem(int bgColor, TYPE type, int position) {
			super(bgColor, type, position);
		}

		@Override
		public int getBgColor() {
			return value;
		}

	}

	/**
	 * Builds a labeled drawable from the drawable resource whose id is the value, sized itemWidth
	 * by itemHeight.
	 */
	public class DrawableItem extends NamedItem {
		int itemWidth;
		int itemHeight;

		public DrawableItem(int imgId, String name, int width, int height, Class<?> action, TYPE type, int position) {
			super(imgId, name, action, type, position);
			this.itemWidth = width;
			this.itemHeight = height;
		}

		@Override
		public Drawable getDrawable2() {
			Resources res = getResources();
			return BitmapHelper.createLabeledDrawable(name, itemWidth, itemHeight, res
					.getDrawable(getValue()));
		}
	}

	/**
	 * Value is the text color; BaseItem returns it from both getTextColor and getBgColor, and
	 * bindItemView reads getTextColor.
	 */
	public class FontColorItem extends TypedItem {
		public FontColorItem(int textColor, TYPE type, int position) {
			super(textColor, type, position);
		}
	}

	/**
	 * Value is the background color; the text color is kept apart for the label and the preview.
	 */
	public class BgFontItem extends TypedItem {
		String text;
		int textColor;

		public BgFontItem(int bgColor, String text, int textColor, TYPE type, int position) {
			super(bgColor, type, position);
			this.text = text;
			this.textColor = textColor;
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public int getTextColor() {
			return textColor;
		}

		@Override
		public int getBgColor() {
			return value;
		}

	}

	/**
	 * Base for color-only items, whose action is null, so tapping them never reaches the
	 * pickerOpened branch of the item listener.
	 */
	public abstract class TypedItem extends BaseItem {

		public TypedItem(int color, TYPE type, int position) {
			super(color, type, position);
		}

		@Override
		public Class<?> getAction() {
			return null;
		}
	}

	/**
	 * Default ListItem in which value serves as both the text color and the background color.
	 */
	public abstract class BaseItem implements ListItem {
		int value;
		TYPE type;
		int position;
		View view;

		public BaseItem(int val, TYPE type, int position) {
			this.value = val;
			this.type = type;
			this.position = position;
		}

		@Override
		public int getPosition() {
			return position;
		}

		@Override
		public int getValue() {
			return value;
		}

		@Override
		public String getText() {
			return null;
		}

		@Override
		public int getTextColor() {
			return value;
		}

		@Override
		public int getBgColor() {
			return value;
		}

		@Override
		public Drawable getDrawable2() {
			return null;
		}

		@Override
		public TYPE getType() {
			return type;
		}

		@Override
		public View getView() {
			return view;
		}

		@Override
		public void setView(View v) {
			view = v;
		}
	}

	/**
	 * ACTION codes serve as both actionValues keys and request codes: BG 8, FONT 16, PICK_COLOR
	 * 24, PICK_PIC 8, SCHEME 1, BG_FONT 31. onActivityResult masks 24 with 8 or 16 to reach the BG
	 * or FONT key.
	 */
	public enum TYPE {
		/** 背景选择 */
		BG(1 << 3), 
		FONT(1 << 4), 
		/** 取色器 */
		PICK_COLOR(1 << 3 | 1 << 4), 
		/** 图片库 */
		PICK_PIC(1 << 3), 
		SCHEME(1), 
		BG_FONT(0x001F);
		int ACTION;

		TYPE(int code) {
			this.ACTION = code;
		}
	}

	public interface ListItem {
		public int getPosition();

		/**
		 * 列表项的值，或者是Text的颜色值，或者是背景图片位图ID
		 */
		public int getValue();

		public String getText();

		public int getTextColor();

		public int getBgColor();

		public Drawable getDrawable2();

		public Class<?> getAction();

		public TYPE getType();

		public View getView();

		public void setView(View v);
	}

	/**
	 * 加载整个目录下的主题描述
	 */
	private ReadScheme[] listSchemeFiles() {
		// Lists files with non-blank names under the SettingScheme storage entry and parses each
		// with ThemeSchemeHelper, keeping file order. Returns null when the storage path is null
		// and an empty array when listFiles returns null.
		String sdcardPath = PathHelper.getStorageEntry("/SettingScheme/", 0L).getPath();
		if (sdcardPath == null) {
			return null;
		}
		// 获取目录下所有文件的目录
		schemeFiles = new File(sdcardPath).listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return !TUtil.isBlank(name);
			}
		});

		int count = (schemeFiles == null) ? 0 : schemeFiles.length;
		ReadScheme schemes[] = new ReadScheme[count];
		for (int i = 0; i < count; i++) {
			schemes[i] = ThemeSchemeHelper.parseScheme(schemeFiles[i]);
		}
		return schemes;
	}

	/**
	 * 加载主题列表描述
	 */
	private void loadData() {
		// Builds allSchemes from schemeArray and then schemes, the list the grid shows, with
		// aligned previews. When the day and night scheme names differ, schemeCount - 1 slots are
		// kept and the scheme named for the current mode is dropped; a blank name drops index 5
		// instead. When the names are equal, every scheme is kept.
		if (schemeArray == null) {
			schemeArray = listSchemeFiles();
		}

		int unzipCount = 0;

		// 主题总数
		schemeCount = 0;
		if (schemeArray != null) {
			schemeCount += schemeArray.length;
		}

		// unzipCount stays 0, so on the first allocation provided is false and previews are loaded
		// for every image scheme; later calls reuse the existing drawables.
		boolean provided = true;

		if (schemeDrawables != null) {
			// 已经提供
			provided = true;
		} else if (schemeCount > 0) {
			// 没有提供
			provided = unzipCount > 0;
			schemeDrawables = new Drawable[schemeCount];
			listDrawables = new Drawable[schemeCount - 1];
			listDrawables = new Drawable[schemeCount - 1];
		}
		if (schemeArray != null) {
			for (int i = 0; i < schemeCount; i++) {
				if (!provided) {
					try {
						if (schemeArray[unzipCount + i].getBackgroundType() == 1) {
							schemeDrawables[i] = loadSchemeDrawable(unzipCount + i);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		// 打包后的所有主题数据
		if (allSchemes == null) {
			allSchemes = new ReadScheme[schemeCount];
			if (schemeArray != null) {
				for (int i = 0; i < schemeCount; i++) {
					allSchemes[i] = schemeArray[unzipCount + i];
				}
			}
		}

		//去掉当前模式的主题
		if (!ReadSettings.getInstance().getNightSchemeName().equals(ReadSettings.getInstance().getDaySchemeName())) {
			// Raises the count to at least one so the filtered arrays get length zero rather than
			// a negative size.
			if (schemeCount < 1) {
				schemeCount = 1;
			}
			if (useDefaultScheme) {
				schemes = null;
				listDrawables = null;
				schemes = new ReadScheme[schemeCount - 1];
				listDrawables = new Drawable[schemeCount - 1];
				// i walks allSchemes and j fills schemes; with 7 schemes and the day name matching
				// index 2, indices 0, 1, 3, 4, 5 and 6 land in slots 0 to 5.
				boolean day = TUtil.isBlank(ReadSettings.getInstance().getDaySchemeName());
				// 丢弃不合条件的主题
				for (int i = 0, j = 0; i < schemeCount && j < schemeCount - 1; i++) {
					if (i >= allSchemes.length) {
						continue;
					}
					try {
						// A blank name only skips index 5 and a matching name is always skipped;
						// both continue before j advances.
						if (day || allSchemes[i].getName().equals(ReadSettings.getInstance().getDaySchemeName())) {
							if (day) {
								if (i == 5) {
									continue;
								}
							} else {
								continue;
							}
						}
						schemes[j] = allSchemes[i];
						listDrawables[j] = schemeDrawables[i];
						j++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			
			} else {
				schemes = null;
				listDrawables = null;
				schemes = new ReadScheme[schemeCount - 1];
				listDrawables = new Drawable[schemeCount - 1];
				// Night counterpart of the day loop, filtering by the night scheme name.
				boolean night = TUtil.isBlank(ReadSettings.getInstance().getNightSchemeName());
				// 丢弃不合条件的主题
				for (int i = 0, j = 0; i < schemeCount && j < schemeCount - 1; i++) {
					if (i >= allSchemes.length) {
						continue;
					}
					try {
						if (night || allSchemes[i].getName().equals(ReadSettings.getInstance().getNightSchemeName())) {
							if (night) {
								if (i == 5) {
									continue;
								}
							} else { 
								continue;
							}
						}
						schemes[j] = allSchemes[i];
						listDrawables[j] = schemeDrawables[i];
						j++;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			//没有丢弃，用原主题
			if (schemeCount == 1) {
				// With one scheme it is copied into a new one-slot array; otherwise schemes and
				// listDrawables refer to the full arrays.
				schemes = new ReadScheme[schemeCount];
				schemes[0] = allSchemes[0];
			} else {
				schemes = allSchemes;
				listDrawables = schemeDrawables;
			}
		}

	}

	/**
	 * 加载主题的预览图片
	 */
	private Drawable loadSchemeDrawable(int index) {
		// Builds the thumbnail path by removing .jpg and appending s1.jpg, so bg.jpg becomes
		// bgs1.jpg; an empty path gives null.
		String path = schemeArray[index].getBackgroundPath();
		if (!TextUtils.isEmpty(path)) {
			return BitmapHelper.loadDrawable(path.replaceAll(".jpg", "") + "s1" + ".jpg");
		}
		return null;
	}

	/**
	 * Always rebuilds the grid, while switchMode skips the rebuild when the mode is unchanged; the
	 * picture button only shows in background mode. rowParams and both item lists must exist
	 * before this runs.
	 */
	private void setMode(int newMode) {
		mode = newMode;
		// 如果是图片选择模式则显示图片选择按钮
		if (mode == modeBg) {
			pickPicView.setVisibility(View.VISIBLE);
		} else {
			pickPicView.setVisibility(View.GONE);
		}
		populateGrid(newMode == modeBg ? schemeItems : fontItems);
	}

	private void switchMode(int newMode) {
		if (mode != newMode) {
			setMode(newMode);
		}
	}

	/**
	 * Loads a scheme into the preview and records its values. A null scheme is ignored, and an
	 * image scheme with an empty path returns before any color is touched.
	 */
	private void applyScheme(ReadScheme scheme) {
		if (scheme == null) {
			return;
		}
		if (scheme.getBackgroundType() == 1) {
			// 图片主题
			bitmapPath = scheme.getBackgroundPath();

			if (TextUtils.isEmpty(bitmapPath)) {
				return;
			}
			Bitmap b;
			// Asset backgrounds are opened through the AssetManager and scaled to the screen size;
			// file backgrounds are decoded as stored.
			if (bitmapPath.contains(ASSET_PATH_MARKER)) {
				//assets文件夹下的主题
				InputStream stream = null;
				try {
					stream = getAssets().open(scheme.getBackgroundPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				b = BitmapFactory.decodeStream(stream);
				b = BitmapHelper.scaleBitmap(b, width, height, null, false);
			} else {
				b = BitmapFactory.decodeFile(bitmapPath);
			}
			demoPanel.setBitmap(b);
			actionValues.put(TYPE.BG.ACTION, new ThemeValue(Uri.parse(bitmapPath)));
		} else {
			// 颜色主题
			demoPanel.clearBitmap();
			demoPanel.setBackgroundColor(scheme.getBackgroundColor());
			actionValues.put(TYPE.BG.ACTION, new ThemeValue(scheme.getBackgroundColor()));
			bitmapPath = null;
		}
		// 设置颜色
		colorMap.put(fontKey, scheme.getFontColor());
		// colorMap takes the font color and page color, while the preview and the FONT entry use
		// the text color.
		colorMap.put(bgKey, scheme.getPageColor());

		// Copies the page color stored under the chosen scheme's name, with a different default
		// for day and night, onto the saved scheme's entry in back_page_color.
		try {
			int color;
			if (useDefaultScheme) {
				color = Storage.get("back_page_color").getInt(scheme.getName(), 0xa0fbfbe3);
			} else {
				color = Storage.get("back_page_color").getInt(scheme.getName(), 0xb5222222);
			}
			Storage.get("back_page_color").putInt(savedScheme.getName(), color);
		} catch (Exception e) {
			e.printStackTrace();
		}

		actionValues.put(TYPE.FONT.ACTION, new ThemeValue(scheme.getTextColor()));
		demoPanel.setColor(scheme.getTextColor());
		demoPanel.invalidate();
	}
	
	/**
	 * 初始化控件
	 */
	void initView() {
		/**************************** 初始化组件 **********************************/
		demoPanel = (TextDemoPanel) findViewById(R.id.text_draw);
		// Needs demoPanel, modeGroup and the item lists from onCreate. rowParams is built here
		// before setMode fills the grid: width 0 with weight 1 lets cells share a row equally,
		// with margins of 24, 12, 24 and 12.
		demoPanel.initialize();
		demoPanel.setDrawMode(1);
		Resources res = getResources();
		String title = res.getString(R.string.demo_paragraph_1_new);
		String content = res.getString(R.string.demo_paragraph_2);
		String appName = getString(R.string.my_app_name);

		// When the new title string is empty the older paragraph is used; otherwise the app name
		// is formatted into it.
		if (TextUtils.isEmpty(title)) {
			title = res.getString(R.string.demo_paragraph_1);
		} else {
			title = PathFormatter.format(title, appName);
		}

		demoPanel.setParagraphData(title, content);

		modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			@SensorsDataInstrumented
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.bg:
					switchMode(modeBg);
					break;
				case R.id.font:
					switchMode(modeFont);

					break;
				}
				SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
			}
		});
		rowParams = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT);
		rowParams.weight = 1;
		rowParams.setMargins(margin * 2, margin, margin * 2, margin);
		setMode(mode);
	}


	/**
	 * Clears pickerOpened and applies the picker result. A color result only counts when the
	 * change extra is true: result code 1 targets the background and 0 the text, masking 24 with 8
	 * or 16 to store under the BG or FONT key. Either case clears the matching highlight by
	 * setting its index to -1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pickerOpened = false;
		if (data == null) {
			return;
		}
		if (requestCode == TYPE.PICK_COLOR.ACTION && data.getBooleanExtra("change", false)) {
			// 文字颜色
			int font = data.getIntExtra("font", demoPanel.getFontColor());
			// 背景色
			int bg = data.getIntExtra("bg", demoPanel.getBgColor());
			// 0 文字颜色;1背景颜色
			if (resultCode == 1) {
				demoPanel.clearBitmap();
				// 设置背景颜色
				demoPanel.setBackgroundColor(bg);
				bitmapPath = null;
				actionValues.put(requestCode & TYPE.BG.ACTION, new ThemeValue(bg));
				colorMap.put(bgKey, bg);
				if (selectedBgView != null) {
					selectedBgView.setSelected(false);
				}
				bgIndex = -1;
			} else if (resultCode == 0) {
				// 设置文字颜色
				demoPanel.setColor(font);
				colorMap.put(fontKey, font);
				actionValues.put(requestCode & TYPE.FONT.ACTION, new ThemeValue(font));
				demoPanel.invalidate();
				if (selectedFontView != null) {
					selectedFontView.setSelected(false);
				}
				fontIndex = -1;
			}

		} else if (requestCode == TYPE.PICK_PIC.ACTION) {
			// A picked picture resets colorMap to a white page with black font. It decodes the
			// file within the screen size and saves a copy under CUSTOM_IMAGE_DIR.
			String path = data.getStringExtra("path");
			if (path == null) {
				return;
			}

			if (selectedBgView != null) {
				selectedBgView.setSelected(false);
			}
			bgIndex = -1;
			colorMap.put(bgKey, 0xffffffff);
			colorMap.put(fontKey, 0xff000000);
			if (savedScheme != null) {
				Storage.get("back_page_color").putInt(savedScheme.getName(), DEFAULT_COLOR);
			}
			Bitmap bitmap = null;
			try {
				bitmap = BitmapHelper.decodeFile(path, height, width);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (bitmap == null) {
				return;
			}
			// 自定义主题
			File file = new File(path);
			// The copy is named by file length, then .jpg, then the modified time; a 123456-byte
			// file modified at 42 gives 123456.jpg42.
			String size = String.valueOf(file.length());
			String p = PathHelper.getWritablePath(CUSTOM_IMAGE_DIR) + size + ".jpg" + file.lastModified();
			bitmapPath = p;
			BitmapHelper.saveBitmap(bitmap, 100, p, true);
			demoPanel.setBitmap(bitmap);
			demoPanel.invalidate();
			// PICK_PIC shares key 8 with BG, so this replaces any pending background color with
			// the picture uri.
			actionValues.put(TYPE.PICK_PIC.ACTION, new ThemeValue(Uri.parse(bitmapPath)));

		}
	}
	/**
	 * Order matters: the maps come first because later steps write to them. Then come the saved
	 * scheme and stored indices, then width and height, which decide columns and scaling. loadData
	 * runs before buildItemLists, and initView before applyScheme so the preview is ready. Without
	 * a saved scheme the first shown scheme is used; an empty array throws and is caught, leaving
	 * currentScheme null, which applyScheme ignores.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_background_choose);
		actionValues = new LinkedHashMap<Integer, BackgroundChooseActivity.ThemeValue>(
				TYPE.values().length, 1f);
		colorMap = new SparseIntArray();
		demoPanel = (TextDemoPanel)findViewById(R.id.text_draw);
		tableLayout = (TableLayout) findViewById(R.id.tablelayout);
		modeGroup = (RadioGroup) findViewById(R.id.rg);
		pickPicView = findViewById(R.id.picker_pic);
		pickColorView = findViewById(R.id.picker_color);
		pickPicView.setOnClickListener(pickerClickListener);
		pickColorView.setOnClickListener(pickerClickListener);
		demoPanel.setOnClickListener(pickerClickListener);
		savedScheme = ThemeSchemeHelper.findScheme(TUtil.getCurrentSchemeName());
		useDefaultScheme = settingContent.isDayMode();
		bgIndex = Storage.get("backgroundChoose").getInt(bgKeyPrefix + useDefaultScheme, bgIndex);
		fontIndex = Storage.get("backgroundChoose").getInt(fontKeyPrefix + useDefaultScheme,
				fontIndex);

		if (savedInstanceState == null) {
			// 计算屏幕宽高
			int wide = getIntent().getIntExtra("width", 0);
			// The larger intent dimension becomes height and the smaller becomes width, so the
			// orientation at launch does not change the grid.
			int height = getIntent().getIntExtra("height", 0);
			this.height = Math.max(wide, height);
			this.width = Math.min(wide, height);

		} else {
			// 状态恢复
			mode = savedInstanceState.getInt("background_mode");
			height = savedInstanceState.getInt("background_height");
			width = savedInstanceState.getInt("background_width");
		}
		columns = width >= MAX_WIDTH_WIDE ? 5 : 4;
		loadData();
		buildItemLists();
		if (savedScheme != null) {
			currentScheme = savedScheme;
		} else {
			// 没有设置样式
			schemeIndex = 0;
			try {
				currentScheme = schemes[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 初始化组件
		initView();
		// 分析恢复背景
		applyScheme(currentScheme);
	}

	/**
	 * Commits pending changes to settingContent unless the pause comes from opening a picker. BG
	 * and PICK_PIC share one key, so background and bitmap are the same entry: a color entry takes
	 * the first branch and a uri entry the second, which passes the uri path as the image path.
	 * The indices are saved under the day or night keys in every case.
	 */
	@Override
	protected void onPause() {
		// 跳转到取色器或者相册返回后不保存数据
		if (actionValues.size() > 0) {
			if (!pickerOpened) {
				ThemeValue background = actionValues.get(TYPE.BG.ACTION);
				ThemeValue font = actionValues.get(TYPE.FONT.ACTION);
				ThemeValue bitmap = actionValues.get(TYPE.PICK_PIC.ACTION);

				// 设置背景
				if (background != null && (bitmap == null || bitmap.uri == null)) {
					// 直接设置颜色
					settingContent.setBackgroundColor(background.color);
					settingContent.setPageColor(colorMap.get(bgKey));
				} else if (bitmap != null && bitmap.uri != null) {
					String uri = "";
					if (background != null && background.uri != null) {
						uri = background.uri.getPath();
					}
					// 设置图片路径，需要更新颜色
					settingContent.setBackgroundImagePath(uri);
					settingContent.setPageColor(colorMap.get(bgKey));
					settingContent.setFontColor(colorMap.get(fontKey));
				}
				// 设置文字颜色
				if (font != null) {
					settingContent.setTextColor(font.color, -1);
					settingContent.saveTextColor(font.color);
					// Backgrounds stored under PathHelper.BASE_PATH force a black font color;
					// otherwise the font color from colorMap is used.
					if (bitmapPath == null
							|| !bitmapPath.contains(PathHelper.BASE_PATH)) {
						settingContent.setFontColor(colorMap.get(fontKey));
					} else {
						settingContent.setFontColor(0xff000000);
					}
				}

				// 保存当前主题
				if (savedScheme != null) {
					// Background mode 2 marks a color and 1 a picture, and the scheme name is then
					// saved and broadcast.
					String name = savedScheme.getName();
					if (background != null && background.uri == null) {
						settingContent.setBackgroundMode(2);
					} else if (bitmap != null && bitmap.uri != null) {
						settingContent.setBackgroundMode(1);
					}

					settingContent.setSchemeName(name);
					try {
						ThemeEvents.notifySchemeChanged(name);
					} catch (Exception e) {
						e.getMessage();
					}
				}
				settingContent.setSchemeChanged(true);
				settingContent.setChangeType(2);
			}
		}
		super.onPause();
		Storage.get("backgroundChoose").putInt(bgKeyPrefix + useDefaultScheme,
				bgIndex);
		Storage.get("backgroundChoose").putInt(
				fontKeyPrefix + useDefaultScheme, fontIndex);
	}

	/**
	 * Sets the same three values that onCreate already read from the bundle, after the grid is
	 * built.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mode = savedInstanceState.getInt("background_mode");
		height = savedInstanceState.getInt("background_height");
		width = savedInstanceState.getInt("background_width");
	}
	@Override
	protected void onResume() {
		super.onResume();
		pickerOpened = false;
	}

	/**
	 * These keys must match the ones read in onCreate and onRestoreInstanceState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("background_mode", mode);
		outState.putInt("background_height", height);
		outState.putInt("background_width", width);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean shouldExitOnBack() {
		return true;
	}

	/**
	 * Drops the highlighted view references without calling setSelected(false) on them.
	 */
	public void clearSelection() {
		selectedFontView = null;
		selectedBgView = null;
	}
}
