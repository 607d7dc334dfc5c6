/*
 * Lets the user drill down from province to city to district, with one instance of this activity
 * per level, and reports the final leaf choice through a static listener. start() stores the
 * listener, clears the static list of open instances and launches the province level. Each
 * instance reads its level, parent code and accumulated parent name from the intent extras,
 * fetches that level's areas over HTTP, then wraps, letter-tags and pinyin-sorts them for the
 * adapter. Tapping an area with children opens a new instance one level down; tapping a leaf calls
 * the listener once and finishes every recorded instance.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvafen.hedone.api.AreaApi;
import com.torvafen.hedone.api.AreaApi.CitiesCallback;
import com.torvafen.hedone.api.AreaApi.DistrictsCallback;
import com.torvafen.hedone.api.AreaApi.ProvincesCallback;
import com.torvafen.hedone.model.AreaDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.UserProfileExt;
import torvafen.android.db.po.schoolmgmt.PinyinComparator;
import torvafen.android.db.po.schoolmgmt.Sortable;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 选择省份，城市，区县
 */
public class SelectAreaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_area);

		// If the level extra is missing or null, none of the three load branches below runs and
		// the list stays empty.
		selectType = (AreaLevel) getIntent().getSerializableExtra("mSelectType");
		parentCode = getIntent().getStringExtra("mCode");
		parentName = getIntent().getStringExtra("mParentName");
		listView = (ListView) findViewById(R.id.mDataList);
		this.emptyView = findViewById(R.id.mEmptyView);
		this.container = findViewById(R.id.mContainer);
		selectedAreaContainer = findViewById(R.id.mSelectedAreaContainer);
		selectedArea = (TextView) findViewById(R.id.mSelectedArea);

		setTitle(selectType == AreaLevel.PROVINCE ? "选择省市" : "选择市区");

		// The bar showing the accumulated parent name is hidden at province level, where there is
		// no parent yet.
		ViewUtils.setVisible(selectedAreaContainer, selectType != AreaLevel.PROVINCE);
		selectedArea.setText(this.parentName);

		this.adapter = new AreaAdapter(this, new AreaAdapter.OnAreaClickListener() {
			@Override
			public void onAreaClick(AreaDTOExt area) {
				if (area.parent) {
					// PROVINCE leads to CITY and any other level leads to COUNTRY, so a parent
					// area tapped at district level opens another district-level screen.
					AreaLevel _selectType = selectType == AreaLevel.PROVINCE ? AreaLevel.CITY : AreaLevel.COUNTRY;
					Intent intent = new Intent(SelectAreaActivity.this, SelectAreaActivity.class);
					// Names are joined with no separator: parent name "A" plus tapped area "B"
					// passes "AB" down. At province level parentName is null, so only the area
					// name is passed.
					intent.putExtra("mParentName", parentName == null ? area.name : parentName + area.name);
					intent.putExtra("mCode", area.code);
					intent.putExtra("mSelectType", _selectType);
					startActivity(intent);
				} else {
					if (listener != null) {
						String fullAddress = parentName == null ? area.name : parentName + area.name;
						listener.onSelected(fullAddress, area.name,area.code);
						// Clearing the static listener after the first call means a second leaf
						// tap reports nothing.
						listener = null;
					}
					// Finishes every instance that loaded data, closing the whole
					// province/city/district chain at once.
					if (!StringUtils.isEmpty(activities)) {
						for (Activity activity : activities) {
							activity.finish();
						}
						activities.clear();
					}
				}
			}
		});

		this.comparator = new PinyinComparator();
		listView.setAdapter(adapter);

		// The three branches differ only in endpoint, query string and callback type; their result
		// handling is identical.
		if (selectType == AreaLevel.PROVINCE) {
			AreaApi areaApi = AreaApi.getInstance();
			ExecuteResultListener resultListener = new ExecuteResultListener() {
				@Override
				public void onHttpResult(boolean success, Object result) {
					@SuppressWarnings("unchecked")
					List<AreaDTO> areas = (List<AreaDTO>) result;
					// An empty or null list closes this level without adding it to the shared
					// instance list.
					if (StringUtils.isEmpty(areas)) {
						finish();
					} else {
						// An instance is recorded only once it has data, so only levels that
						// actually showed a list are closed by a leaf tap.
						activities.add(SelectAreaActivity.this);
						
						ViewUtils.setVisible(container, true);
						ViewUtils.setVisible(emptyView, false);
						
						List<AreaDTOExt> dtos = new ArrayList<AreaDTOExt>();
						for (AreaDTO dto : areas) {
							dtos.add(new AreaDTOExt(dto));
						}
						// Sort letters must be filled before sorting, because the comparator and
						// the adapter's section headers both read them.
						UserProfileExt.filledSoftLetters(dtos);
						Collections.sort(dtos, comparator);
						adapter.setItems(dtos);
					}
				}
			};
			// The province request sends only the session key; the city and district requests also
			// send the parent code.
			String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
			HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/system/area/province/v42", query)),
					new ProvincesCallback(areaApi, resultListener));
		} else if (selectType == AreaLevel.CITY) {
			AreaApi areaApi = AreaApi.getInstance();
			ExecuteResultListener resultListener = new ExecuteResultListener() {
				@Override
				public void onHttpResult(boolean success, Object result) {
					@SuppressWarnings("unchecked")
					List<AreaDTO> areas = (List<AreaDTO>) result;
					if (StringUtils.isEmpty(areas)) {
						finish();
					} else {
						activities.add(SelectAreaActivity.this);
						
						ViewUtils.setVisible(container, true);
						ViewUtils.setVisible(emptyView, false);
						
						List<AreaDTOExt> dtos = new ArrayList<AreaDTOExt>();
						for (AreaDTO dto : areas) {
							dtos.add(new AreaDTOExt(dto));
						}
						UserProfileExt.filledSoftLetters(dtos);
						Collections.sort(dtos, comparator);
						adapter.setItems(dtos);
					}
				}
			};
			// String.valueOf turns a null parent code into the text "null" rather than failing.
			String query = String.format(Locale.CHINA, "code=%s&sessionKey=%s", String.valueOf(parentCode),
					Uris.getSessionKey());
			HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/system/area/city/v42", query)),
					new CitiesCallback(areaApi, resultListener));
		} else if (selectType == AreaLevel.COUNTRY) {
			AreaApi areaApi = AreaApi.getInstance();
			ExecuteResultListener resultListener = new ExecuteResultListener() {
				@Override
				public void onHttpResult(boolean success, Object result) {
					@SuppressWarnings("unchecked")
					List<AreaDTO> areas = (List<AreaDTO>) result;
					if (StringUtils.isEmpty(areas)) {
						finish();
					} else {
						activities.add(SelectAreaActivity.this);
						
						ViewUtils.setVisible(container, true);
						ViewUtils.setVisible(emptyView, false);
						
						List<AreaDTOExt> dtos = new ArrayList<AreaDTOExt>();
						for (AreaDTO dto : areas) {
							dtos.add(new AreaDTOExt(dto));
						}
						UserProfileExt.filledSoftLetters(dtos);
						Collections.sort(dtos, comparator);
						adapter.setItems(dtos);
					}
				}
			};
			String query = String.format(Locale.CHINA, "code=%s&sessionKey=%s", String.valueOf(parentCode),
					Uris.getSessionKey());
			HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/system/area/district/v42", query)),
					new DistrictsCallback(areaApi, resultListener));
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the instance here keeps the static list from holding activities that were
		// closed some other way, such as by the back button.
		activities.remove(this);
		super.onDestroy();
	}

	/**
	 * Static, so the listener set in start() is visible to every level's instance.
	 */
	static AreaSelectListener listener;

	/**
	 * Must be the entry point: it sets the listener and empties the instance list before the
	 * province level opens.
	 */
	public static void start(Context context, AreaSelectListener listener) {
		SelectAreaActivity.listener = listener;
		activities.clear();
		context.startActivity(
				new Intent(context, SelectAreaActivity.class).putExtra("mSelectType", AreaLevel.PROVINCE));
	}

	public interface AreaSelectListener {
		/**
		 * @param fullName 完整区域名称
		 * @param name 被选择的区域名称
		 * @param code 被选择的区域编码
		 */
		void onSelected(String fullName,String name,String code);
	}

	/**
	 * Shared by all levels; filled in the load callbacks, emptied by start() and by a leaf tap,
	 * trimmed in onDestroy.
	 */
	static List<SelectAreaActivity> activities = new ArrayList<SelectAreaActivity>();

	ListView listView;
	View emptyView;
	View container;
	View selectedAreaContainer;
	TextView selectedArea;
	AreaAdapter adapter;
	AreaLevel selectType;
	String parentCode;
	String parentName;
	PinyinComparator comparator;

	/**
	 * Shows areas with a letter header on the first row of each letter group and forwards row taps
	 * to the click listener.
	 */
	public static final class AreaAdapter extends BaseListAdapter<AreaDTOExt> implements SectionIndexer {

		private OnAreaClickListener listener;
		
		public interface OnAreaClickListener {
			void onAreaClick(AreaDTOExt areaDTOExt);
		}

		public AreaAdapter(Context context, OnAreaClickListener listener) {
			super(context);
			this.listener = listener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_select_area, parent, false);
			}
			final AreaDTOExt area = items.get(position);
			TextView nameView = (TextView) ViewHolders.findViewCached(convertView, R.id.mAreaName);
			TextView sortLetterView = (TextView) ViewHolders.findViewCached(convertView, R.id.mSortLetter);
			nameView.setText(area.name);
			
			// A header appears only where this row is the first of its section; with sort letters
			// A, A, B, rows 0 and 2 show headers and row 1 does not.
			int section = getSectionForPosition(position);
			if(position == getPositionForSection(section)){
				sortLetterView.setVisibility(View.VISIBLE);
				sortLetterView.setText(area.getSortLetters());
			} else {
				sortLetterView.setVisibility(View.GONE);
			}
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAreaClick(area);
				}
			});
			return convertView;
		}

		@Override
		public int getSectionForPosition(int position) {
			// The section number is the character code of the first sort letter, so letter 'B'
			// gives 66.
			return items.get(position).getSortLetters().charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			for (int position = 0; position < getCount(); position++) {
				String sortStr = items.get(position).getSortLetters();
				// Upper-cases before comparing and returns -1 when no row starts with the
				// section's character.
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return position;
				}
			}
			return -1;
		}

		@Override
		public Object[] getSections() {
			return null;
		}
	}

	/**
	 * Copies name, parent flag and code from the fetched DTO and adds the sort letters; the name
	 * is the field the pinyin sort uses.
	 */
	static class AreaDTOExt extends AreaDTO implements Sortable {
		private String sortLetters;

		public AreaDTOExt(AreaDTO areaDTO) {
			this.name = areaDTO.name;
			this.parent = areaDTO.parent;
			this.code = areaDTO.code;
		}

		@Override
		public String getSortLetters() {
			return sortLetters;
		}

		@Override
		public void setSortLetters(String sortLetters) {
			this.sortLetters = sortLetters;
		}

		@Override
		public String getSortField() {
			return name;
		}

		@Override
		public String toString() {
			return name + "_+_" + code;
		}

		public static final Parcelable.Creator<AreaDTOExt> CREATOR = new Parcelable.Creator<AreaDTOExt>() {
            public AreaDTOExt createFromParcel(Parcel in) {
                // Reads the object back as a Serializable, so it depends on the parcel having been
                // written with writeSerializable.
                return (AreaDTOExt)in.readSerializable();
            }

            public AreaDTOExt[] newArray(int size) {
                return new AreaDTOExt[size];
            }
        };

	}

	public enum AreaLevel {
		PROVINCE, CITY, COUNTRY;
	}
}
