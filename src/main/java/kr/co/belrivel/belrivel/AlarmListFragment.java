/*
 * Lists push messages in a RecyclerView and shows a placeholder view when there are none. Each row
 * marks the message as unread and as received today where that applies. getInstance supplies the
 * list and onCreateView builds the adapter and placeholder. onActivityCreated then attaches the
 * layout manager, a tap detector and the host's OnSelectMsgListener. A tap reports the adapter
 * position to the host, and refreshList swaps in a new list and redraws. The inner adapter reads
 * the fragment's messages field directly, so it always shows whatever list was set last.
 */
package kr.co.belrivel.belrivel;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drataro.sdk.bean.Msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.databinding.ItemAlarmBinding;

public class AlarmListFragment extends Fragment {
    /**
     * Shared by the fragment and its inner adapter. It may become null through refreshList(null),
     * and both getItemCount and updateEmptyView handle that case.
     */
    private List<Msg> messages;
    private RecyclerViewAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;
    private OnSelectMsgListener listener;

    public interface OnSelectMsgListener {
        public void selectMessage(int position);
    }

    public static AlarmListFragment getInstance(List<Msg> messages) {
        AlarmListFragment f = new AlarmListFragment();

        // A null list becomes an empty one, so the placeholder shows from the start.
        if (messages == null) {
            f.messages = new ArrayList<Msg>();
        } else {
            f.messages = messages;
        }

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.d(this, "onActivityCreated()");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Taps are seen through a touch listener rather than per-row click handlers, and each one
        // is passed on with its adapter position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectItem(position);
            }
        }));

        try {
            // The host activity must implement OnSelectMsgListener; if it does not, this fails
            // with a message naming the activity.
            listener = (OnSelectMsgListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnSelectMsgListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(this, "onCreateView()");

        View v = inflater.inflate(R.layout.fragment_alarm_list, container, false);

        emptyView = v.findViewById(R.id.lyNoMsg);
        adapter = new RecyclerViewAdapter();

        recyclerView = v.findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);

        updateEmptyView();

        return v;
    }

    public void refreshList(List<Msg> messages) {
        // The new list is kept by reference, not copied. Call this only after onCreateView,
        // because adapter and emptyView are created there.
        this.messages = messages;

        updateEmptyView();

        adapter.notifyDataSetChanged();
    }

    private void selectItem(int position) {
        listener.selectMessage(position);
    }

    private void updateEmptyView() {
        // Null and empty lists both show the placeholder; only a list with at least one message
        // hides it.
        if (messages == null) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }

        if (messages != null && messages.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public static final class ListItemViewHolder extends RecyclerView.ViewHolder {
        private ItemAlarmBinding binding;

        public ListItemViewHolder(View view) {
            super(view);
            // Binds the inflated item_alarm layout so onBindViewHolder can reach its views through
            // the binding field.
            binding = DataBindingUtil.bind(view);
            binding.getRoot().setTag(getAdapterPosition());
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            if (messages == null) {
                return 0;
            } else {
                return messages.size();
            }
        }

        /**
         * If parsing fails for any reason, null included, the raw string is returned as it is. The
         * display pattern uses a 12-hour clock with an AM/PM marker from the default locale.
         */
        private String formatDate(String times) {
            Logger.d(this, "times = " + times);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmSS");

            String str = times;
            try {
                Date date = sdf.parse(times);

                SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd a hh:mm");
                str = displayFormat.format(date);
            } catch (Exception e) {
            }
            Logger.d(this, "str = " + str);
            return str;
        }
        
        /**
         * Compares only the calendar day of the push time and the device's current time, both
         * formatted as yyyy-MM-dd in the default time zone. A string that cannot be parsed gives
         * false.
         */
        private boolean isToday(String times){
             SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmSS");
             Date nowDate = new Date();
			try {
				Date pushDate = sdf.parse(times);
				SimpleDateFormat dayFormat =  new SimpleDateFormat("yyyy-MM-dd");
				String pushTime = dayFormat.format(pushDate);
				String nowTime = dayFormat.format(nowDate);
				if(pushTime != null && nowTime !=null){
					if(pushTime.equalsIgnoreCase(nowTime)) return true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
        	return false;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItemViewHolder vh = (ListItemViewHolder) holder;

            Msg msg = messages.get(position);

            vh.binding.tvTitle.setText(msg.pushTitle);
            vh.binding.tvMesg.setText(msg.pushMsg);
            vh.binding.tvDate.setText(formatDate(msg.regDate));

            // readYn must be non-null. Only "Y", in any case, counts as read; every other value
            // shows the new badge.
            if (msg.readYn.equalsIgnoreCase("Y")) {
                vh.binding.imgNew.setVisibility(View.GONE);
            } else {
                vh.binding.imgNew.setVisibility(View.VISIBLE);
            }
            if(isToday(msg.regDate)){
            	vh.binding.ivToday.setVisibility(View.VISIBLE);
            }else{
            	vh.binding.ivToday.setVisibility(View.GONE);
            }
        }

        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alarm, viewGroup, false);
            return new ListItemViewHolder(v);
        }
    }

    public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener itemClickListener;
        GestureDetector gestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only touches over a child row count. The detector returns true when a single tap is
            // released, so drags and long presses do not fire a click.
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)) {
                Logger.d(this, "onInterceptTouchEvent!!! pos = " + rv.getChildAdapterPosition(childView));
                itemClickListener.onItemClick(childView, rv.getChildAdapterPosition(childView));
            }

            // Always returns false so the RecyclerView keeps handling scrolling itself. The click
            // is reported as a side effect while events pass through.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
