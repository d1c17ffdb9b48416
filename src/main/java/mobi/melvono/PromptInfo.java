package mobi.melvono;

import android.app.Activity;

public class PromptInfo {
    private int iconResId;
    private String message;
    private int type;
    private String name;
    private Class<? extends Activity> targetActivity;
    private String buttonText;
    private int style;

    public int getIconResId() {
        return this.iconResId;
    }

    public String getMessage() {
        return this.message;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public Class<? extends Activity> getTargetActivity() {
        return this.targetActivity;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public int getStyle() {
        return this.style;
    }
}
