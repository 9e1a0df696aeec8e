/*
 * Screen that lists the people passed in under the "person" argument, a list AddFriendsFragment
 * builds from a search result. Each row shows the person's head image, loaded from the service
 * host plus their headimage path, and their real name. Tapping a row opens
 * FriendInformationActivity with that person's name and user id. The adapter and the click
 * listener share list_person and index it by the same row position, so row N always maps to list
 * element N.
 */
package com.o2o.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.o2o.manager.R;
import com.o2o.manager.activity.FriendInformationActivity;
import com.o2o.manager.bean.Person;
import com.o2o.manager.view.UIManager;

import java.util.List;

public class AddFriendListFragment extends BaseFragment{
    @ViewInject(R.id.lv_friends)
    private  ListView mListView;
    private BitmapUtils bitmapUtils;
    /**
     * Set once in init and never changed afterwards; getCount calls size() on it, so it must be
     * non-null before the list is drawn.
     */
    private List<Person> list_person;

    @Override
    public void rightClick() {

    }

    @Override
    public void leftClick() {
        UIManager.getInstance().goBack();
    }

    @Override
    public int getSimpleId() {
        return 52;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_friend_list, null);
        ViewUtils.inject(this,view);
        // bitmapUtils is created before init sets the adapter, so getView never finds it null.
        initBitmapUtils();
        init();
        return view;
    }

    private void init() {
        // Read from the fragment arguments under "person" and cast without a check, so the caller
        // must pass a List of Person under that key.
        list_person = (List<Person>) getArguments().get("person");
        FriendListAdapter mAdapter = new FriendListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), FriendInformationActivity.class);
                // Only the name and user id are forwarded; the other Person fields stay behind in
                // this screen.
                intent.putExtra("friendName",list_person.get(position).getRelname());
                intent.putExtra("friendId",list_person.get(position).getUserid());
                getContext().startActivity(intent);
            }
        });
    }

    private class FriendListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_person.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Person, so callers of getItem get an index to look up
            // in list_person.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder holder = null;
            // A recycled row already carries its holder as a tag, so the findViewById lookups run
            // only once per inflated row.
            if (convertView != null) {
                holder = (ViewHoder) convertView.getTag();
            }else {
                holder = new ViewHoder();
                convertView = View.inflate(getContext(), R.layout.add_friend_list_item, null);
                holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            Person person = list_person.get(position);
            // The head image URL is the service host joined to headimage. The shared default head
            // image shows while it loads and also if loading fails.
            bitmapUtils.display(holder.iv_header, "https://www.service-host.example" + person.getHeadimage());
            holder.tv_name.setText(person.getRelname());
            return convertView;
        }

        class ViewHoder {
            ImageView iv_header;
            TextView tv_name;
        }
    }

    private void initBitmapUtils() {
        bitmapUtils = new BitmapUtils(getContext());
        // The same drawable serves both the loading state and the failed state.
        bitmapUtils.configDefaultLoadingImage(R.drawable.head_port_default);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head_port_default);
    }

}
