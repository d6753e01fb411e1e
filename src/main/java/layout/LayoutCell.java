package layout;

import com.alibaba.fastjson.JSONObject;

/** One image cell of a free layout: where it sits, turned and scaled, and its place in the layout. */
public class LayoutCell {
    public int id, position;
    public float x, y, rotate, width, height, scale = 1f;

    /** Reads a cell as ImageLayer.serialize writes it. */
    public static LayoutCell create(JSONObject json) {
        LayoutCell cell = new LayoutCell();
        cell.id = json.getIntValue("Id");
        cell.x = json.getFloatValue("X");
        cell.y = json.getFloatValue("Y");
        cell.rotate = json.getFloatValue("Rotate");
        cell.width = json.getFloatValue("Width");
        cell.height = json.getFloatValue("Height");
        cell.scale = json.containsKey("Scale") ? json.getFloatValue("Scale") : 1f;
        return cell;
    }

    public int getId() {
        return id;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRotate() {
        return rotate;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getScale() {
        return scale;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
