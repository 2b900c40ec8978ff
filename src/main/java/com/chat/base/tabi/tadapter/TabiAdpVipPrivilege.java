/*
 * Feeds privilege entries into a banner carousel from the com.youth.banner library. onCreateHolder
 * inflates one item layout per page and wraps it in a PrivilegeHolder. onBindView then fills that
 * holder from the data item and picks a background drawable by position. The icon, title and
 * background image come from each TabiVipPrivilegeData, while the coloured background view depends
 * only on the page's position.
 */
package com.chat.base.tabi.tadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.R;
import com.chat.base.tabi.tbean.TabiVipPrivilegeData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class TabiAdpVipPrivilege extends BannerAdapter<TabiVipPrivilegeData, TabiAdpVipPrivilege.PrivilegeHolder> {
    public TabiAdpVipPrivilege(List<TabiVipPrivilegeData> datas) {
        super(datas);
    }

    @Override
    public void onBindView(PrivilegeHolder holder, TabiVipPrivilegeData data, int position, int size) {
        taiImage(holder, data);
        taiBgView(position, holder);
    }
    @Override
    public PrivilegeHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vip_privilege, parent, false);
        return new PrivilegeHolder(view);
    }

    /**
     * Only positions 0 to 4 have their own drawable. Any other position, for example 5 or 7, gets
     * vip_privilege_bg_default, so more styles require more cases here.
     */
    private void taiBgView(int position, PrivilegeHolder holder) {
        int id;
        switch (position) {
            case 0:
                id = R.drawable.vip_privilege_bg_0;
                break;
            case 1:
                id = R.drawable.vip_privilege_bg_1;
                break;
            case 2:
                id = R.drawable.vip_privilege_bg_2;
                break;
            case 3:
                id = R.drawable.vip_privilege_bg_3;
                break;
            case 4:
                id = R.drawable.vip_privilege_bg_4;
                break;
            default:
                id = R.drawable.vip_privilege_bg_default;
                break;
        }
        holder.bgView.setBackgroundResource(id);
    }

    private void taiImage(PrivilegeHolder holder, TabiVipPrivilegeData data) {
        // getImage and getBackground go to setImageResource, so both must be drawable resource
        // ids.
        holder.image.setImageResource(data.getImage());
        holder.titleText.setText(data.getTitle());
        holder.backgroundImage.setImageResource(data.getBackground());
    }

    /**
     * Inner, non-static class, so each holder keeps a reference to its adapter. The four views are
     * looked up once here and reused on every bind.
     */
    public class PrivilegeHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView backgroundImage;
        public TextView titleText;
        public View bgView;

        public PrivilegeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.privilege_image);
            backgroundImage = itemView.findViewById(R.id.privilege_background);
            titleText = itemView.findViewById(R.id.privilege_title);
            bgView = itemView.findViewById(R.id.privilege_bg_view);
        }
    }
}
