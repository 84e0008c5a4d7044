/*
 * Binds an OwnMessageItem to a chat row by showing the message body, a relative date, and a link
 * preview built from the first link preview of the message. If that preview has an image URL,
 * ImageLoader loads it, and OwnPreviewListener sets the preview views when the load ends. If not,
 * the image, description and canonical URL views are hidden at once. Tapping the image reaches
 * onPreviewImageClick through OwnPreviewClickListener, and the first preview's URL is then handed
 * to the OwnMessageListener.
 */
package net.galderex.mobile.screens.chat.messages.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.galderex.mobile.chat.db.contract.WTALinkPreview;
import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.util.DateUtils2;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

/**
 * Adapter that provide {@link OwnMessageItem} data in view for chat messages list.
 */
@io.meldavo.celladapter.CellLayout(R.layout.cell_chat_own_message_item)
public class OwnMessageItemCell extends BaseCellViewHolder<OwnMessageItem, OwnMessageListener> {

    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.url_image)
    ImageView previewImage;
    @BindView(R.id.url_description)
    TextView description;
    @BindView(R.id.url_canonical)
    TextView canonical;

    public OwnMessageItemCell(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView() {
        message.setText(getItem().message.getMessageBody());
        date.setText(DateUtils2.formatRelativeDate(getItem().message.getDate()));
        processPreview();
    }

    @OnClick
    void onPreviewImageClick() {
        // Uses index 0 again, which matches the preview that processPreview loaded into the image.
        getListener().openUrl(getItem().message.getLinkPreviews().get(0).getUrl());
    }

    private void processPreview() {
        List<WTALinkPreview> linkPreviews = getItem().message.getLinkPreviews();
        // Any later previews are ignored, and a first preview without an image URL hides the title
        // and canonical URL as well.
        if (linkPreviews != null && !linkPreviews.isEmpty() && linkPreviews.get(0).getImageUrl() != null) {
            WTALinkPreview linkPreview = linkPreviews.get(0);
            ImageLoader.load(linkPreview.getImageUrl(), previewImage, new OwnPreviewListener(this, linkPreview));
        } else {
            previewImage.setVisibility(View.GONE);
            description.setVisibility(View.GONE);
            canonical.setVisibility(View.GONE);
        }
    }

}
