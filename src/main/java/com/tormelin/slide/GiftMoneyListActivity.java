/*
 * Lists gift-money entries fetched with request 1031 and runs each entry's action URL when its
 * button is tapped. The adapter tags every button with its row holder, so the activity's click
 * listener reads the row's item from the view tag, remembers it in selectedItem, and hands the URL
 * either to NdActionHandler or to executeNdAction. While an action runs, the AdListenerWrapper
 * callbacks keep the loading flag set, so further taps only show a toast. On success the count
 * carried in the URL's remainnum parameter is decremented in place, and returning from sign-in
 * marks the chosen row inactive and reloads the list.
 */
package com.tormelin.slide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.advertise.AdListenerWrapper;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.PullContext;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.DataErrorHandler;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.util.ClickUtil;
import com.tormelin.zone.adapter.ItemAdapter;
import com.tormelin.zone.ndaction.ActionCallback;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.ndaction.ToSigninNdaction;

public class GiftMoneyListActivity extends BaseActivity implements AdListenerWrapper.Callback {
	/**
	 * Set by onNdActionStart and cleared by onNdActionEnd; while it is true, button taps are
	 * refused with a toast.
	 */
	private boolean loading = false;
	private ListView listView;
	private GiftMoneyAdapter adapter;
	/**
	 * Row whose action was last started; onSuccess and deactivateSelectedItem update it, and
	 * loadData clears it right after sending the request.
	 */
	private ProtocolData.Response_1031_Item selectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_money_list);
		initView();
		loadData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.gift_list);
		adapter = new GiftMoneyAdapter(this);
		listView.setAdapter(adapter);
		// The adapter forwards clicks from each row's action button here; the view's tag is that
		// row's ItemHolder, set in ItemHolder.bind.
		adapter.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.debug("========================" + v.getTag() );
				if (v.getTag() instanceof GiftMoneyAdapter.ItemHolder) {
					GiftMoneyAdapter.ItemHolder itemHolder = (GiftMoneyAdapter.ItemHolder) v.getTag();
					if (loading) {
						ToastUtil.showToast(getString(R.string.video_loading));
						return;
					}
					selectedItem = itemHolder.item;
					String actionUrl = itemHolder.item.actionUrl;
					// When actionUrl does not parse as an NdAction, NdActionHandler gets the first
					// chance to handle it, and executeNdAction runs only if handle returns false.
					ActionCallback.NdAction ndAction = ActionCallback.NdAction.parse(selectedItem.actionUrl);
					if ( null == ndAction ) {
						LogUtils.debug("invalidate ndaction string :" + selectedItem.actionUrl);
						if ( !NdActionHandler.get(GiftMoneyListActivity.this).handle(selectedItem.actionUrl, false) ) {
							executeNdAction(actionUrl);
						}
						return;
					}
					// A parsed URL with a remainnum parameter runs only while the count is above
					// zero, e.g. remainnum=2 runs and remainnum=0 does nothing; without the
					// parameter the action always runs.
					String remainNum = ndAction.getParam("remainnum");
					if ( !TextUtils.isEmpty(remainNum) ) {
						if ( Integer.valueOf(remainNum.trim()) > 0 ) {
							executeNdAction(actionUrl);
						}
					} else {
						executeNdAction(actionUrl);
					}
				}
			}
		});
	}

	/**
	 * Brackets an action's execution; the waiting dialog and the loading flag together block
	 * repeated taps until onNdActionEnd.
	 */
	@Override
	public void onNdActionStart() {
		loading = true;
		showWaiting(0);
	}

	@Override
	public void onNdActionEnd() {
		loading = false;
		hideWaiting();
	}

	@Override
	public void onNdActionCancel() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The selected row must be deactivated before loadData, because loadData sets selectedItem
		// to null.
		if (requestCode == ToSigninNdaction.SIGNIN_REQUEST_CODE) {
			deactivateSelectedItem();
			loadData();
		}
	}

	/**
	 * Clears the item's isActive flag and redraws the list, so bind shows the inactive button
	 * style; does nothing when no row was chosen.
	 */
	private void deactivateSelectedItem() {
		if (selectedItem != null) {
			selectedItem.isActive = false;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests the list with a main-looper requester, so the callbacks below touch the adapter and
	 * the waiting dialog directly.
	 */
	private void loadData() {
		showWaiting(0);
		String url = new NetWriter().url(1031);
		DataRequester requester = new DataRequester(Looper.getMainLooper());
		requester.request(ProtocolType.ACT, 1031, url, ProtocolData.Response_1031.class, null, null, new PullCallback<ProtocolData.Response_1031>() {
			@Override
			public void onPulled(int id, ProtocolData.Response_1031 data, PullContext context) {
				hideWaiting();
				if ( null == data ) {
					return;
				}
				
				// The list is replaced only when resultState is 10000; errMsg is shown as a toast
				// for every non-null response, success included.
				if ( data.resultState == 10000 ) {
					adapter.setDataArray(data.items);
				}
				
				ToastUtil.showToast(data.errMsg);
			}

			@Override
			public void onError(int id, int state, PullContext context) {
				hideWaiting();
			}

			@Override
			public void onFailure(int id, int state, PullContext context, Throwable exception) {
				DataErrorHandler.handleError(this, id, state, context, exception);
			}
		}, true);

		// Runs as soon as the request is sent, not when the response arrives.
		selectedItem = null;
	}

	/**
	 * Counts down the remainnum in the selected item's URL: remainnum=3 becomes 2 and the
	 * rewritten URL is stored back on the item, while remainnum=1 reaches 0 and deactivates the
	 * row instead. Items without the parameter stay unchanged.
	 */
	@Override
	public void onSuccess() {
		if (selectedItem != null) {
			ActionCallback.NdAction ndAction = ActionCallback.NdAction.parse(selectedItem.actionUrl);
			String remainNum = ndAction.getParam("remainnum");
			if (!TextUtils.isEmpty(remainNum)) {
				int num = Integer.valueOf(remainNum) - 1;
				if ( 0 == num) {
					deactivateSelectedItem();
				} else {
					ndAction.setParam("remainnum", "" + num);
					selectedItem.actionUrl = ndAction.toUrl();
				}
			}
		}
	}

	static class GiftMoneyAdapter extends ItemAdapter<ProtocolData.Response_1031_Item> {
		private View.OnClickListener clickListener;
		private int unselectedBackground = R.drawable.gift_money_list_item_unsel;
		private int selectedBackground = R.drawable.gift_money_list_item_sel;
		/**
		 * Field initializers run after the super constructor, so the inherited context is
		 * available here to read both text colors once per adapter.
		 */
		private int selectedTextColor = context.getResources().getColor(R.color.white);
		private int unselectedTextColor = context.getResources().getColor(R.color.common_background_color);

		public GiftMoneyAdapter(Context context) {
			super(context);
		}

		public void setOnItemClickListener(View.OnClickListener listener) {
			this.clickListener = listener;
		}

		/**
		 * Only newly inflated views get a holder and the click listener; recycled views reuse the
		 * ItemHolder stored in their tag and are just rebound.
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.activity_gift_list_item, null);
				holder = new ItemHolder(convertView);
				holder.setActionClickListener(internalClickListener);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			ProtocolData.Response_1031_Item item = getItem(position);
			holder.bind(item);
			return convertView;
		}

		private View.OnClickListener internalClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are forwarded only when ClickUtil.isValidClick accepts the same fixed
				// key, shared by every row, with 1000, and only if the activity set a listener.
				if ( !ClickUtil.isValidClick(1131639, 1000) ) {
					return;
				}

				if (clickListener != null) {
					clickListener.onClick(v);
				}
			}
		};

		/**
		 * Holds one row's views and its current item; reused for other items as the ListView
		 * recycles rows.
		 */
		class ItemHolder {
			private IDrawablePullover imageLoader;
			private ImageView iconView;
			private TextView titleView;
			private TextView subTitleView;
			private TextView actionView;
			private ProtocolData.Response_1031_Item item;

			public ItemHolder(View convertView) {
				iconView = convertView.findViewById(R.id.icon);
				titleView = convertView.findViewById(R.id.title);
				actionView = convertView.findViewById(R.id.opt);
				subTitleView = convertView.findViewById(R.id.sub_title);
				imageLoader = DrawablePulloverFactory.createDrawablePullover();
			}

			public void bind(ProtocolData.Response_1031_Item item) {
				this.item = item;
				imageLoader.pullForImageView(item.icon, iconView);
				titleView.setText(item.title);
				// The subtitle is hidden when empty, and made visible again when a recycled row
				// gets an item that has one.
				if (TextUtils.isEmpty(item.subTitle)) {
					subTitleView.setVisibility(View.GONE);
				} else {
					subTitleView.setVisibility(View.VISIBLE);
				}
				subTitleView.setText(item.subTitle);
				setActive(this.item.isActive);
				// Tagging the button with this holder lets the click listener read the bound item
				// without knowing the row position.
				actionView.setTag(this);
			}

			public void setActionClickListener(View.OnClickListener listener) {
				actionView.setOnClickListener(listener);
			}

			/**
			 * Writes the flag back to the item, then styles the button: active uses the unsel
			 * background with white text, inactive uses the sel background with
			 * common_background_color text.
			 */
			public void setActive(boolean active) {
				item.isActive = active;
				if (active) {
					actionView.setBackgroundResource(unselectedBackground);
					actionView.setTextColor(selectedTextColor);
				} else {
					actionView.setBackgroundResource(selectedBackground);
					actionView.setTextColor(unselectedTextColor);
				}
				actionView.setText(item.buttonText);
			}
		}
	}
}
