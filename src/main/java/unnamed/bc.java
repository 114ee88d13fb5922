package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.graphics.drawable.Drawable;

/** Glide's image requests under the obfuscated names the wallpaper views call. */
public final class bc {
    private final RequestManager manager;

    private bc(RequestManager manager) {
        this.manager = manager;
    }

    /** Glide.with(context). */
    public static bc o00oo0Oo(Context context) {
        return new bc(Glide.with(context));
    }

    public Request load(String url) {
        return new Request(manager.load(url));
    }

    /** One image request. */
    public static final class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** placeholder(res). */
        public Request o0o00OOo(int res) {
            builder = builder.placeholder(res);
            return this;
        }

        /** error(res). */
        public Request o00ooo00(int res) {
            builder = builder.error(res);
            return this;
        }

        /** centerCrop(). */
        public Request ooOooO0o() {
            builder = builder.centerCrop();
            return this;
        }

        /** transition(options). */
        public Request oo0OOOoO(DrawableTransitionOptions options) {
            builder = builder.transition(options);
            return this;
        }

        /** into(imageView). */
        public void o0oOo0o0(ImageView imageView) {
            builder.into(imageView);
        }
    }
}
