package auth.wgni;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ru.fennevex.mobile.R;

/**
 * The rows of the region choice: flag and name of every cluster, the current one marked.
 */
final class ClusterListAdapter extends BaseAdapter {
    private final Context context;
    private final Cluster current;
    private final ClusterSelectedCallback callback;
    /**
     * Kept once so that positions stay fixed and rows need no fresh copy of values().
     */
    private final Cluster[] clusters = Cluster.values();

    ClusterListAdapter(Context context, Cluster current, ClusterSelectedCallback callback) {
        this.context = context;
        this.current = current;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return clusters.length;
    }

    @Override
    public Cluster getItem(int position) {
        return clusters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so flag, title, selection and click target are all set again
        // on every call.
        View view = convertView != null ? convertView : View.inflate(context, Layouts.item_wgni_cluster, null);
        final Cluster cluster = getItem(position);
        ((ImageView) view.findViewById(R.id.cluster_flag)).setImageResource(cluster.getIcon());
        TextView title = (TextView) view.findViewById(R.id.cluster_title);
        title.setText(cluster.getTitle());
        // Marks the current cluster; identity comparison holds for enum constants.
        view.setSelected(cluster == current);
        // The listener is replaced on each bind, so a recycled row reports the cluster it now
        // shows.
        view.setOnClickListener(v -> callback.onClusterSelected(cluster));
        return view;
    }
}
