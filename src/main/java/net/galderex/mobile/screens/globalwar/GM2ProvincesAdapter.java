package net.galderex.mobile.screens.globalwar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galderex.mobile.screens.clan.ProvinceClickListener;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

import wgn.api.wotobject.Clan;
import wgn.api.wotobject.gm20.GM2ClanProvince;

/**
 * List of Global map provinces: name, front, prime time, revenue and the emblem of the owner clan.
 * Owner clans are added later through {@link #addClans(Map)}, as their emblems arrive.
 */
public class GM2ProvincesAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ProvinceClickListener listener;
    private final List<GM2ClanProvince> provinces = new ArrayList<GM2ClanProvince>();
    /**
     * Owner clans by clan id written as text.
     */
    private final Map<String, Clan> clans = new HashMap<String, Clan>();

    public GM2ProvincesAdapter(Context context, ProvinceClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Prime time of a province as the API gives it, or null when it has none.
     */
    public static CharSequence getPrimeTime(GM2ClanProvince province) {
        // A null province and null or empty text all mean there is no prime time; getView shows
        // the dash for null.
        if (province == null || province.getPrimeTime() == null || province.getPrimeTime().length() == 0) {
            return null;
        }
        return province.getPrimeTime();
    }

    public void setProvinces(List<GM2ClanProvince> list) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach it; null clears the list.
        provinces.clear();
        if (list != null) {
            provinces.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Ids of the clans owning the shown provinces, each once, in list order; unowned provinces
     * are left out.
     */
    public List<Long> getClanIds() {
        List<Long> ids = new ArrayList<Long>();
        for (GM2ClanProvince province : provinces) {
            // Ids of 0 or below count as unowned, and contains keeps each id once in first-seen
            // order: owners 5, 0, 5, 7 give [5, 7].
            if (province != null && province.getOwnerClanId() > 0L && !ids.contains(province.getOwnerClanId())) {
                ids.add(province.getOwnerClanId());
            }
        }
        return ids;
    }

    /**
     * Adds owner clans, keyed by clan id (number or text), and redraws the rows.
     */
    public void addClans(Map<?, ?> loaded) {
        if (loaded != null) {
            for (Map.Entry<?, ?> entry : loaded.entrySet()) {
                // Keys are turned into text, so 42L and "42" land on the same entry. Null keys and
                // values that are not Clan objects are skipped.
                if (entry.getKey() != null && entry.getValue() instanceof Clan) {
                    clans.put(String.valueOf(entry.getKey()), (Clan) entry.getValue());
                }
            }
        }
        // Redraws even when nothing was added.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setProvinces reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so each field below is set on every call to overwrite the previous
        // province's values.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_gm2_province, parent, false);
        }
        final GM2ClanProvince province = provinces.get(position);
        ((TextView) convertView.findViewById(R.id.province_name)).setText(province.getProvinceName());
        ((TextView) convertView.findViewById(R.id.front_name)).setText(province.getFrontName());
        CharSequence primeTime = getPrimeTime(province);
        ((TextView) convertView.findViewById(R.id.prime_time)).setText(primeTime == null ? "\u2014" : primeTime);
        Integer revenue = province.getDailyRevenue();
        ((TextView) convertView.findViewById(R.id.revenue))
                .setText(revenue == null ? "\u2014" : NumberFormat.getInstance().format(revenue));
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // Looked up by the id as text, to match the keys written by addClans. An unowned owner, or
        // one not loaded yet, shows the placeholder.
        Clan owner = clans.get(String.valueOf(province.getOwnerClanId()));
        String emblemUrl = owner != null && owner.getEmblems() != null ? owner.getEmblems().getLarge() : null;
        if (emblemUrl != null && emblemUrl.length() > 0) {
            ImageLoader.load(emblemUrl, icon, R.drawable.ic_no_clan);
        } else {
            icon.setImageResource(R.drawable.ic_no_clan);
        }
        // A new listener on every bind captures this row's province, so a recycled row never opens
        // the old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(province.getFrontId(), province.getProvinceId());
                }
            }
        });
        return convertView;
    }
}
