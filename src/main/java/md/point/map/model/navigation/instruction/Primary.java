package md.point.map.model.navigation.instruction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The primary text of a banner instruction: its text, its text components, and the maneuver type
 * and modifier.
 */
public class Primary implements Serializable {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("components")
    @Expose
    private List<HashMap<String, String>> components = new ArrayList<>();
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("modifier")
    @Expose
    private String modifier;

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Replaces the components with a single text component.
     */
    public void setComponentForPrimary(String text) {
        HashMap<String, String> component = new HashMap<>();
        component.put("text", text);
        component.put("type", "text");
        components = new ArrayList<>();
        components.add(component);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}
