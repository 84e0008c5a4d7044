/*
 * Binds one Article to a news list row: thumbnail, optional relative date, title, HTML-rendered
 * description and category name. Rows whose category matches the single built-in important
 * category show two markers. Read articles get a cover drawable and a different title style.
 */
package net.galderex.mobile.screens.news.list;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;

import net.galderex.mobile.news.model.Article;
import net.galderex.mobile.news.model.Category;
import net.galderex.mobile.uicomponents.BaseCellViewHolder;
import net.galderex.mobile.util.FormatUtils;
import net.galderex.mobile.util.image.ImageLoader;

import ru.fennevex.mobile.R;

/**
 * Displays the article preview.
 */
@io.meldavo.celladapter.CellLayout(R.layout.cell_article)
public class ArticleCell extends BaseCellViewHolder<Article,
        io.meldavo.celladapter.CellHolder<Article>> {
    /**
     * Holds one Category built from a string resource with enabled false; whether an article
     * matches it depends on Category.equals.
     */
    private final ArrayList<Category> importantCategories;
    @BindView(R.id.thumbnail)
    ImageView thumbnail;
    @BindView(R.id.thumbnail_cover)
    View thumbnailCover;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.category_notification_marker)
    View notificationMarker;
    @BindView(R.id.marker_important_news)
    View markerImportant;

    public ArticleCell(View itemView) {
        super(itemView);
        // Built for each cell instance, so every row holds its own one-element list.
        importantCategories = new ArrayList<>();
        importantCategories.add(new Category(itemView.getContext().getString(R.string.news_predefined_notification_specials__do_not_translate_this), false));
    }

    @Override
    public void bindView() {
        ImageLoader.load(getItem().imageUrl, thumbnail,
                R.drawable.news_support);
        // pubDate is null for articles that NewsFragment copies without a date because they share
        // the previous row's relative date, so the date view is hidden instead of repeated.
        if (getItem().pubDate != null) {
            date.setText(FormatUtils.formatRelativeDate(date.getContext(), getItem().pubDate));
            date.setVisibility(View.VISIBLE);
        } else {
            date.setVisibility(View.GONE);
        }
        title.setText(getItem().title);
        // Description is parsed as HTML, so tags in it are rendered rather than shown as text.
        description.setText(Html.fromHtml(getItem().description));
        category.setText(getItem().getCategory().name);
        if (importantCategories.contains(getItem().getCategory())) {
            markerImportant.setVisibility(View.VISIBLE);
            notificationMarker.setVisibility(View.VISIBLE);
        } else {
            markerImportant.setVisibility(View.GONE);
            notificationMarker.setVisibility(View.GONE);
        }
        // Resource 0 clears the background, so a recycled row that showed a read article loses the
        // cover when it is bound to an unread one.
        thumbnailCover.setBackgroundResource(getItem().read ? R.drawable.news_pic_read : 0);
        // Both styles are set on every bind, because recycled views keep whatever appearance the
        // previous item set.
        title.setTextAppearance(title.getContext(),
                getItem().read ? R.style.DefaultTextAppearance24 : R.style.DefaultTextAppearance3);
        description.setTextAppearance(description.getContext(), R.style.DefaultTextAppearance7);
    }
}
