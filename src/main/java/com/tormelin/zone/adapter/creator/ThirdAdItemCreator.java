/*
 * Builds a portal list row that is itself a ViewPager of image and ad pages, reusing the row and
 * its adapter when a convertView is supplied. getView keeps the last bound form data in the item
 * field. The page-change listener writes the selected page into that data's pageState, and a fresh
 * pager starts at the stored index. WinAdFormViewPagerAdapter builds each page from a
 * PortalItem_Style1: entries without gdsId become clickable ImageViews, and the rest become ad
 * views chosen by gdsType. destroyItem returns pages to pools shared across the creator for reuse.
 */
package com.tormelin.zone.adapter.creator;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.advertise.AdmobAdvertiseLoader;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.netprotocol.NdDataConst;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.utilfile.netprotocol.ProtocolDataUtils;
import com.tormelin.zone.BookStoreActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import util.ActivityUtil;
import strings.StringUtils;
import display.DensityUtil;

public class ThirdAdItemCreator extends AbsItemCreator<com.tormelin.zone.adapter.PortalFormData> {

	public static final String TAG = ThirdAdItemCreator.class.getName();
	
	/**
	 * The gdsType value that marks a native ad loaded into a FrameLayout and given the taller row
	 * height.
	 */
	public int faceBookGdsType = 5;

	/**
	 * The last form data bound by getView. The click and page-change listeners read it through
	 * ThirdAdItemCreator.this, so both act on whichever data was bound most recently.
	 */
	public com.tormelin.zone.adapter.PortalFormData item;

	/**
	 * These pools are shared by every adapter this creator makes. recycledImages holds detached
	 * plain images, and recycledViews holds detached ad views grouped by gdsType.
	 */
	public List<ImageView> recycledImages = new ArrayList<ImageView>(2);
	public SparseArray<List<View>> recycledViews = new SparseArray<List<View>>();
	
	public ThirdAdItemCreator() {
	}

	public AbsListView.LayoutParams applyHeight(Context context, AbsListView.LayoutParams lp, boolean isFaceBookAd) {
		// Mutates and returns the given params: 260 dp for a single faceBookGdsType entry, 130 dp
		// otherwise.
		if (isFaceBookAd) {
			lp.height = DensityUtil.dipToPx(260);			
		} else {
			lp.height = DensityUtil.dipToPx(130);
		}
		return lp;
	}
	
	public AbsListView.LayoutParams createLayoutParams(Context context, boolean isFaceBookAd) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		
		return applyHeight(context, lp, isFaceBookAd);
	}
	
	@Override
	public View getView(final Context context,
			IDrawablePullover drawablePulloverFactory,
			final com.tormelin.zone.adapter.PortalFormData data, View convertView,
			ViewGroup parent) {
		
		// With the same data object and an existing view, the view is returned untouched. The
		// comparison is by identity, so an equal but new data object still rebinds.
		if (item == data && convertView != null) {
			return convertView;
		}
		
		View rt = null;
		item = data;
		final ArrayList<ProtocolData.PortalItem_BaseStyle> items = (ArrayList<ProtocolData.PortalItem_BaseStyle>) data.dataList;
		
		// A recycled row is treated as a ViewPager built here. Its adapter gets the new list and
		// its height is recomputed. notifyDataSetChanged, together with getItemPosition returning
		// POSITION_NONE, makes the pager rebuild every page.
		if (convertView != null) {
			rt = convertView;
			ViewPager viewPager = (ViewPager) rt;
			PagerAdapter adapter = viewPager.getAdapter();
			if (adapter instanceof WinAdFormViewPagerAdapter) {
				((WinAdFormViewPagerAdapter) adapter).setItems(items);
			}
			rt.setLayoutParams(applyHeight(context, (AbsListView.LayoutParams) rt.getLayoutParams(), isSingleFaceBookItem(items)));
			adapter.notifyDataSetChanged();
		} else {
			ViewPager viewPager = new ViewPager(context);
			rt = viewPager;
            rt.setLayoutParams(createLayoutParams(context, isSingleFaceBookItem(items)));
			
			// 添加个页码保存
			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Saves the page into the currently bound data's pageState, so a row recreated
					// later for that data reopens on the same page.
					ThirdAdItemCreator.this.item.pageState.index = position;
				}
			});

			WinAdFormViewPagerAdapter vpa = new WinAdFormViewPagerAdapter(context, drawablePulloverFactory);
			vpa.items = items;
			viewPager.setAdapter(vpa);
			
			//设置位置
			int positionIndex = this.item.pageState.index;
			// Restores the index saved by onPageSelected.
			if (positionIndex == 0) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(positionIndex);
			}
		}
		return rt;
	}

	/**
	 * True only for a list of at most one entry whose first element is a PortalItem_Style1 with
	 * gdsType equal to faceBookGdsType. items.get(0) runs before the size check, so the list must
	 * not be empty.
	 */
	public boolean isSingleFaceBookItem(List<ProtocolData.PortalItem_BaseStyle> items) {
		ProtocolData.PortalItem_BaseStyle temp = items.get(0);
		if (items.size() <= 1 && temp != null && temp instanceof ProtocolData.PortalItem_Style1) {
			ProtocolData.PortalItem_Style1 item = (ProtocolData.PortalItem_Style1) temp;
			if (item.gdsType == faceBookGdsType) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same shape of check as isSingleFaceBookItem, but true when the single entry has a non-empty
	 * gdsId.
	 */
	public boolean isSingleGdsIdItem(List<ProtocolData.PortalItem_BaseStyle> items) {
		ProtocolData.PortalItem_BaseStyle temp = items.get(0);
		if (items.size() <= 1 && temp != null && temp instanceof ProtocolData.PortalItem_Style1) {
			ProtocolData.PortalItem_Style1 item = (ProtocolData.PortalItem_Style1) temp;
			if (!TextUtils.isEmpty(item.gdsId)) {
				return true;
			}
		}
		return false;
	}
	
	public class WinAdFormViewPagerAdapter extends PagerAdapter {
		
		/**
		 * 对象
		 */
		public Context context;

		/**
		 * 图片
		 */
		public IDrawablePullover pullover;
		/**
		 * 数据item
		 */
		public ArrayList<ProtocolData.PortalItem_BaseStyle> items;
		
		/**
		 * item的点击事件
		 */
		public View.OnClickListener itemClickListener = new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Drops a repeated tap keyed by the view's hash code with 1000. Every exit reports
				// the click to analytics first.
				if (!DensityUtil.checkClick(v.hashCode(), 1000)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				// The tag is the PortalItem_Style1 set in bindImage or createItemView; untagged
				// views are ignored.
				Object tag = v.getTag();
				if (tag == null) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				ProtocolData.PortalItem_BaseStyle style = (ProtocolData.PortalItem_BaseStyle)tag;
				// A second throttle through ActivityUtil.allowClick, with the same key and value.
				if (!ActivityUtil.allowClick(v.hashCode(), 1000)) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

				if (context instanceof BookStoreActivity) {
					int selectTypeId = BookStoreActivity.selectTypeId;
				}
				
				// Without a clickHandler on the bound data the tap only reaches analytics.
				// Otherwise the entry is serialized and sent with form style WIN_AD.
				if (ThirdAdItemCreator.this.item.clickHandler != null) {
					String data = ProtocolDataUtils.serialize(style);
					//数据发送
					ThirdAdItemCreator.this.item.clickHandler.handleClick(NdDataConst.FormStyle.WIN_AD, data, v, null);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(v);

			}
		};
		
		public WinAdFormViewPagerAdapter(Context context, IDrawablePullover pullover) {
			
			this.context = context;
			this.pullover = pullover;
		}

		public void setItems(ArrayList<ProtocolData.PortalItem_BaseStyle> items) {
			this.items = items;
		}
		
		@Override
		public int getCount() {
			// Requires items to be set; getView assigns it before the adapter is attached or
			// notified.
			return items.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View rt = null;
			// An empty list or an out-of-range position yields no page and adds nothing to the
			// container.
			if (items == null || items.isEmpty() || position < 0 || position >= items.size()) 
				return null;
			
			rt = createItemView(position, items);
			
			if (rt != null) {
				container.addView(rt);
			}
			return rt;
		}
		
		public final View createItemView(int position, ArrayList<ProtocolData.PortalItem_BaseStyle> items) {
			View rt = null;
			
			if (items == null || items.isEmpty() || position >= items.size()) {
				return rt;
			}
			
			// Entries that are null or of any type other than PortalItem_Style1 produce no page.
			ProtocolData.PortalItem_BaseStyle temp = items.get(position);
			if (temp == null || !(temp instanceof ProtocolData.PortalItem_Style1)) {
				return rt;
			}
			
			ProtocolData.PortalItem_Style1 item = (ProtocolData.PortalItem_Style1) temp;
			if (TextUtils.isEmpty(item.gdsId)) {
				rt = null;
				// Takes the most recently recycled image, so pooled images are reused last-in
				// first-out.
				if (recycledImages.size() > 0) {
					rt = recycledImages.remove(recycledImages.size() - 1);
				}
				if (rt == null) {
					rt = new ImageView(context);
				}
				bindImage(((ImageView)rt), item);
			} else {
				List<View> cache = recycledViews.get(item.gdsType);
				if (cache != null && cache.size() > 0) {
					rt = cache.remove(cache.size() - 1);
				} else {
					rt = null;
				}
				// A pooled view counts only if it still carries a PortalItem_Style1 tag; otherwise
				// the else branch builds a fresh view.
				if (rt != null
						&& rt.getTag() instanceof ProtocolData.PortalItem_Style1) {
					ProtocolData.PortalItem_Style1 tagItem = (ProtocolData.PortalItem_Style1) rt.getTag();
					// For faceBookGdsType or 4, the pooled view is dropped and a new FrameLayout
					// or image is built. For 3, the pooled view is kept and rebound through the
					// API. For other types, a new view is requested only when the gdsId differs
					// and gdsType is 1 or 2; otherwise the pooled view is reused as is.
					if (item.gdsType == faceBookGdsType) {
						// facebook native 广告
						FrameLayout f = new FrameLayout(context);
						AdvertiseFactory.getApi().loadFaceBookNativeAd(context, item.gdsId, (ViewGroup) f);
						rt = f;
					} else if (item.gdsType == 4) {
						//Admob 广告
						rt = createAdView(item);
					} else if (item.gdsType == 3) {
						//重新绑定
						AdvertiseFactory.getApi().bindView(null, item.gdsType, item.gdsId);
					} else {
						//其他第三方广告
						if (tagItem == null || !tagItem.gdsId.equals(item.gdsId)) {
							if (item.gdsType > 0 && item.gdsType < 3) {
								rt = AdvertiseFactory.getApi().getAdView(context, item.gdsType, item.gdsId, item.refresh);
							}
						}
					}
				} else {
					if (item.gdsType == faceBookGdsType) {
						FrameLayout f = new FrameLayout(context);
						AdvertiseFactory.getApi().loadFaceBookNativeAd(context, item.gdsId, (ViewGroup) f);
						rt = f;
					} else if (item.gdsType == 4) {
						rt = createAdView(item);
					} else {
						//其他第三方广告
						rt = AdvertiseFactory.getApi().getAdView(context, item.gdsType, item.gdsId, item.refresh);
					}
				}
			}
			
			// Each returned page is tagged with its entry, which destroyItem reads to pick the
			// recycle pool.
			if (rt != null) {
				rt.setTag(item);
			}
			
			return rt;
			
		}

		
		/**
		 * Builds an image page for a gdsType 4 entry. bindImage gives it a click that loads a
		 * rewarded ad instead of forwarding to the clickHandler.
		 */
		public final View createAdView(ProtocolData.PortalItem_Style1 item) {
			ImageView rt = null;
			if (recycledImages.size() > 0) {
				rt = recycledImages.remove(recycledImages.size() - 1);
			}
			if (rt == null) {
				rt = new ImageView(context);
			}
			rt.setTag(item);
			bindImage(rt, item);
			
			return rt;
		}

		public final void bindImage (ImageView imageView, ProtocolData.PortalItem_Style1 item) {
			int left = 0;
			// When canNotChange is true, the image is unscaled with a 30 dp left inset, rounded by
			// adding 0.5 before truncation: 90.4 px becomes 90, and 90.6 becomes 91. Otherwise it
			// is stretched to fill the view.
			if (ProtocolDataUtils.toBoolean(item.canNotChange)) {
				left = (int) (DensityUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30) + 0.5);
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			imageView.setPadding(left, 0, 0, 0);
			pullover.pullForImageView(item.img, com.tormelin.common.view.PlaceholderDrawables.getDefault(), imageView);
			// The generic listener is set first and then replaced for gdsType 4 entries, so each
			// image ends with exactly one listener.
			imageView.setOnClickListener(itemClickListener);
			imageView.setTag(item);
			if (item.gdsType == 4) {
				//设置个点击事件
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						if (!DensityUtil.checkClick(v.hashCode(), 1000)) {
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
							return;
						}

						if (v.getTag() instanceof ProtocolData.PortalItem_Style1) {
							ProtocolData.PortalItem_Style1 item = (ProtocolData.PortalItem_Style1)(v.getTag());
							AdvertiseFactory.getApi().loadRewardAd(context, item.gdsId, AdSdkType.ADMOB, new AdmobAdvertiseLoader(0), false);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);

					}
				});
			} 
			
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE marks every existing page as stale, so notifyDataSetChanged in getView
			// destroys and recreates all pages.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages return to the shared pools by their tag. Entries without gdsId go into
			// recycledImages, and ad entries go into the list for their gdsType, which is created
			// on first use. Pages with any other tag are only removed.
			if (object != null && object instanceof View) {
				View temp = (View)object;
				container.removeView(temp);
				Object tag = temp.getTag();
				if (tag instanceof ProtocolData.PortalItem_Style1) {
					ProtocolData.PortalItem_Style1 item = (ProtocolData.PortalItem_Style1) tag;
					if (StringUtils.isEmpty(item.gdsId)) {
						if (temp instanceof ImageView) {
							recycledImages.add((ImageView)temp);
						}
					} else {
						List<View> cache = recycledViews.get(item.gdsType);
						if (cache == null) {
							cache = new ArrayList<View>();
							recycledViews.put(item.gdsType, cache);
						}
						cache.add(temp);
					}
				}
			}
		}
	}

	/**
	 * 图片广告表单元素
	 * 
	 */
	public class WinAdFormHolder implements CreatorHolder {
		public WinAdFormViewPagerAdapter adapter;
	}
}
