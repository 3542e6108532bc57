/*
 * Binds one YappCoreActivity, given at construction, under four types: Context qualified
 * @ForActivity, AppCompatActivity, Activity and YappCoreActivity, all @PerActivity, so each
 * resolves to that same instance.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import us.calravo.android.ui.yappcore.YappCoreActivity;

@Module
public final class YappCoreActivityModule {

  private final YappCoreActivity yappCoreActivity;

  public YappCoreActivityModule(YappCoreActivity yappCoreActivity) {
    this.yappCoreActivity = yappCoreActivity;
  }

  @Provides @PerActivity @ForActivity Context providesActivityContext() { return yappCoreActivity; }

  @Provides @PerActivity AppCompatActivity providesAppCompatActivity() {
    return yappCoreActivity;
  }

  @Provides @PerActivity Activity providesActivity() {
    return yappCoreActivity;
  }

  @Provides @PerActivity YappCoreActivity provideYappCoreActivity() { return yappCoreActivity; }
}
