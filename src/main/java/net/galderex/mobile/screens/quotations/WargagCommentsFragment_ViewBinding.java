/*
 * Looks up four views in the fragment's root view and assigns them to the fragment's fields,
 * failing through findRequiredView when an id is missing. The comment field also gets a click
 * listener and a text watcher that forward to the fragment. unbind reverses this: it clears the
 * fields and detaches both listeners, and it can succeed only once.
 */
package net.galderex.mobile.screens.quotations;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.fennevex.mobile.R;

public class WargagCommentsFragment_ViewBinding implements Unbinder {

    private WargagCommentsFragment target;
    private View commentView;
    private TextWatcher textWatcher;

    public WargagCommentsFragment_ViewBinding(final WargagCommentsFragment target,
            final View source) {
        this.target = target;
        View view =
                Utils.findRequiredView(source, R.id.comment,
                        "field 'commentEditText', method 'onCommentEditTextClicked', and method 'onTextChangedCommentEditText'");
        target.commentEditText =
                Utils.castView(view, R.id.comment, "field 'commentEditText'", EditText.class);
        // The view and watcher are kept so unbind can remove exactly these listeners.
        commentView = view;
        view.setOnClickListener(new CommentEditClickListener(this, target));
        textWatcher = new CommentTextWatcher(this, target);
        ((TextView) view).addTextChangedListener(textWatcher);

        target.postCommentImageView =
                Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'postCommentImageView'",
                        ImageView.class);
        target.listView =
                Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
        target.commentsLayout = Utils.findRequiredView(source, R.id.comments_layout, "field 'commentsLayout'");
    }

    @Override
    public void unbind() {
        WargagCommentsFragment target = this.target;
        // target is nulled right after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentEditText = null;
        target.postCommentImageView = null;
        target.listView = null;
        target.commentsLayout = null;

        commentView.setOnClickListener(null);
        ((TextView) commentView).removeTextChangedListener(textWatcher);
        textWatcher = null;
        commentView = null;
    }
}
