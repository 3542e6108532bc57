/*
 * Supplies the Cordova host activity in three forms: activity-qualified Context, Activity and
 * AppCompatActivity. Each is read from the constructor's CordovaInterface and cached per component
 * by @PerActivity. The AppCompatActivity binding casts, so it throws ClassCastException when the
 * host activity is not an AppCompatActivity.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dagger.Module;
import dagger.Provides;

import org.apache.cordova.CordovaInterface;

@Module
public class YappCordovaPluginModule {
    private final CordovaInterface cordovaInterface;

    public YappCordovaPluginModule(CordovaInterface cordovaInterface) {
        this.cordovaInterface = cordovaInterface;
    }

    @Provides @PerActivity @ForActivity
    Context providesActivityContext() {
        return cordovaInterface.getActivity();
    }

    @Provides @PerActivity
    Activity providesActivity() {
        return cordovaInterface.getActivity();
    }

    @Provides @PerActivity
    AppCompatActivity providesAppCompatActivity() {
        return (AppCompatActivity) cordovaInterface.getActivity();
    }
}
