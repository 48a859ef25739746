/*
 * Content frame for a window panel that offers key events to its WindowDelegate first and closes
 * panel 0 when a touch starts outside its bounds.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

import theme.ThemedContext;

public final class DecorLayout extends ContentFrameLayout {
  public final WindowDelegate owner;

  public DecorLayout(WindowDelegate delegate, ThemedContext context) {
    super(context, null);
    this.owner = delegate;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    // Superclass dispatch runs only when the delegate leaves the key event unhandled.
    return owner.handleKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getAction() == 0) {
      int x = (int) event.getX();
      int y = (int) event.getY();
      // A press (action 0, ACTION_DOWN) more than 5 pixels beyond the edges closes the panel and
      // consumes the event. For example, x = -6 closes it, while x = -5 falls through.
      if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
        WindowDelegate del = owner;
        del.closePanel(del.getPanel(0), true);
        return true;
      }
    }
    return super.onInterceptTouchEvent(event);
  }

  @Override
  public final void setBackgroundResource(int resId) {
    setBackgroundDrawable(com.bumptech.glide.c_2.o(getContext(), resId));
  }
}
