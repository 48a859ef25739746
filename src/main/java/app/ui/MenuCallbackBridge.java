/*
 * Relays menu presenter events to a WindowDelegate. A close finds the panel that owns the menu's
 * root and closes it, reopening it first for a submenu. An open on a root menu reports to the
 * window callback.
 */
package app.ui;

import android.view.Window;

import androidx.appcompat.view.menu.MenuPresenter;

import menus.MenuBuilder;

public final class MenuCallbackBridge implements MenuPresenter.Callback {
  public final WindowDelegate delegate;

  public MenuCallbackBridge(WindowDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onCloseMenu(MenuBuilder menu, boolean isRoot) {
    MenuBuilder rootMenu = menu.getRootMenu();
    boolean wasSubmenu = rootMenu != menu;
    MenuBuilder actual = wasSubmenu ? rootMenu : menu;

    WindowDelegate del = delegate;
    PanelState[] panels = del.panels;
    int panelCount = panels != null ? panels.length : 0;

    PanelState panel = null;
    // Panels are matched by identity against the root menu; with no panels array or no match the
    // close is ignored.
    for (int i = 0; i < panelCount; i++) {
      PanelState p = panels[i];
      if (p != null && p.menu == actual) {
        panel = p;
        break;
      }
    }

    if (panel != null) {
      // For a submenu, the panel is reopened on its root menu and then closed with the flag forced
      // true.
      if (wasSubmenu) {
        del.reopenPanel(panel.featureId, panel, rootMenu);
        del.closePanel(panel, true);
      } else {
        del.closePanel(panel, isRoot);
      }
    }
  }

  @Override
  public final boolean onOpenSubMenu(MenuBuilder menu) {
    if (menu == menu.getRootMenu()) {
      WindowDelegate del = delegate;
      if (del.hasMenuCallbacks) {
        Window.Callback callback = del.window.getCallback();
        if (callback != null && !del.destroyed) {
          callback.onMenuOpened(108, menu);
        }
      }
    }
    return true;
  }
}
