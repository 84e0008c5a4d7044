package ru.fennevex.mobile.uicomponents;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.fennevex.mobile.R;
import ru.fennevex.mobile.storage.DataProvider;

import unnamed.SplashHideAnimationListener;

/**
 * View for displaying splash screen on authorization stage.
 */
public class AuthorizationSplashScreen extends LinearLayout {
    
    private ImageView logoView = null;
    
    private ImageView wheelView = null;
    
    private TextView titleView = null;
    
    private LinearLayout contentLayout = null;
    
    private RelativeLayout backgroundLayout = null;
    
    private AuthorizationSplashScreen.Listener listener = null;
    
    private Animation backgroundAnimation = null;
    
    private Animation contentAnimation = null;
    
    private Animation wheelAnimation = null;
    
    /**
     * Gives the hide animation listener access to the listener of the given view.
     * @param screen Splash screen view.
     * @return Listener of the view.
     */
    public static AuthorizationSplashScreen.Listener listenerOf(AuthorizationSplashScreen screen) {
        
        // Static accessor so that the animation listener in another package can reach the private
        // listener field; it may return null if no listener was set.
        return screen.listener;
    }
    
    /**
     * Default constructor that is used programmatically.
     * @param context Parent context.
     */
    public AuthorizationSplashScreen(final Context context) {
        
        super(context);
        
        // Both constructors share one setup, so the views exist however the screen is created.
        initViews(context);
    }
    
    /**
     * Default constructor that is used when inflating view via XML.
     * @param context Parent context.
     * @param attrs Attributes
     */
    public AuthorizationSplashScreen(final Context context, final AttributeSet attrs) {
        
        super(context, attrs);
        
        initViews(context);
    }
    
    /**
     * Sets listener for this view.
     * @param listener Listener object.
     */
    public void setListener(final AuthorizationSplashScreen.Listener listener) {
        
        this.listener = listener;
    }
    
    /**
     * Starts wheel animation.
     */
    public void startWheelAnimation() {
        
        // The wheel animation repeats without end, so it runs until clearAnimation stops it.
        wheelView.startAnimation(wheelAnimation);
    }
    
    /**
     * Initializes UI.
     * @param context Parent context.
     */
    private void initViews(final Context context) {
        
        // The listener on the background fade is the only hook that reports the end of hiding; the
        // content animation has none.
        backgroundAnimation = loadAnimation(context, R.anim.disapearance);
        backgroundAnimation.setAnimationListener(new SplashHideAnimationListener(this));
        
        contentAnimation = loadAnimation(context, R.anim.disappear_scale);
        wheelAnimation = AnimationUtils.loadAnimation(context, R.anim.wheel_animation);
        // INFINITE is set here because the shared loader below only sets duration and fill, not
        // repetition.
        wheelAnimation.setRepeatCount(Animation.INFINITE);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so the lookups below search the inflated children.
        View rootView = inflater.inflate(R.layout.view_authorization_splash_screen, this, true);
        
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.root_view);
        
        titleView = (TextView) rootView.findViewById(2131165439);
        // The title gets the app's bold typeface instead of the one from the layout.
        titleView.setTypeface(DataProvider.getInstance().getTypeface(context, Typeface.BOLD));
        
        logoView = (ImageView) rootView.findViewById(R.id.logo);
        
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        
        wheelView = (ImageView) rootView.findViewById(R.id.wheel);
        
        // The wheel starts spinning as soon as the view is built, before any caller asks.
        startWheelAnimation();
    }
    
    /**
     * Sets network title for this view.
     * 
     * @param networkTitle Network title.
     */
    public void setNetworkTitle(final String networkTitle) {
        
        // TODO: Consider on to cache pattern
        String text = getResources().getString(R.string.authorization_title_label, networkTitle);
        titleView.setText(text);
    }
    
    /**
     * Sets network native background for this view.
     * @param drawableId Drawable identifier.
     */
    public void setNetworkNativeBackground(final int drawableId) {
        
        backgroundLayout.setBackgroundResource(drawableId);
    }
    
    /**
     * Sets network native logo.
     * @param drawableId Drawable identifier.
     */
    public void setNetworkLogo(final int drawableId) {
        
        logoView.setImageResource(drawableId);
    }
    
    private static Animation loadAnimation(Context context, int id) {
        
        Animation animation = AnimationUtils.loadAnimation(context, id);
        // Both hide animations share a 600 ms duration, so background and content finish together;
        // fillAfter keeps them hidden once they stop.
        animation.setDuration(600);
        animation.setFillAfter(true);
        
        return animation;
    }
    
    /**
     * Override clearAnimation method.
     * Invoke clearAnimation method of all animateable
     * objects of this class.
     */
    @Override
    public void clearAnimation() {
        
        // Besides clearing the view itself, the children must be cleared too, or the endless wheel
        // keeps running.
        super.clearAnimation();
        
        // Clear animations
        backgroundLayout.clearAnimation();
        contentLayout.clearAnimation();
        wheelView.clearAnimation();
    }
    
    /**
     * Starts animation to hide splash screen.
     */
    public void hideSplashScreen() {
        
        // Only the background animation has a listener, so the hidden callback comes when the
        // background animation ends.
        backgroundLayout.startAnimation(backgroundAnimation);
        contentLayout.startAnimation(contentAnimation);
    }

/**
     * Interface that is used to listening
     * splash screen view's events.
     */
    public interface Listener {
        
        /**
         * Invokes after hiding of splash screen.
         */
        public void splashScreenWasHidden();
    }
}
