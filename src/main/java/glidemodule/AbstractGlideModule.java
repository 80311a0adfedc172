package glidemodule;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

/**
 * A thin convenience class providing no-op implementations for both interfaces.
 */
public abstract class AbstractGlideModule extends RegistrationModule implements LegacyOptionsModule {

    /**
     * Returning true leaves Glide's manifest module parsing on.
     */
    public boolean isManifestParsingEnabled() {
        return true;
    }

    /**
     * Subclasses override this only when they need builder options.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // no-op
    }
}
