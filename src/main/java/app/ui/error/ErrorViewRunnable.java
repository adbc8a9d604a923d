package app.ui.error;

import app.model.ErrorViewUtils;

import com.garmevia.ui.view.ErrorView;

/**
 * Runnable wrapper so the error view can be hidden through a posted task.
 */
public final class ErrorViewRunnable implements Runnable {
  public final ErrorView errorView;

  public ErrorViewRunnable(ErrorView errorView) {
    this.errorView = errorView;
  }

  @Override
  public final void run() {
    ErrorViewUtils.hideError(errorView);
  }
}
