/*
 * Plain mutable record of one window panel's state with no methods. MenuCallbackBridge finds a
 * panel by its menu field and reopens it using featureId.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.view.menu.ListMenuPresenter;

import menus.MenuBuilder;

import theme.ThemedContext;

public final class PanelState {
  public int featureId;
  public boolean prepared;
  public boolean open;
  public boolean handled;
  public DecorLayout decorView;
  public View shownView;
  public int backgroundResId;
  public int gravity;
  public int windowAnimations;
  public MenuBuilder menu;
  public View createdView;
  public ListMenuPresenter menuPresenter;
  public ThemedContext listPresenterContext;
  public boolean refreshMenu;
  public boolean expanded;
  public Bundle frozenState;
}
