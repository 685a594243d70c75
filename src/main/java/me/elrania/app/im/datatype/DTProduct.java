/*
 * Bean with private fields behind accessors. Because it is Serializable, instances can be passed
 * through Java serialization, for example in Intent extras.
 */
package me.elrania.app.im.datatype;

import java.io.Serializable;

/**
 * Common part of the products sold in the app: type, product id, name and bundle id.
 */
public class DTProduct implements Serializable {
    private int type;
    private String productId;
    private String name;
    private String bundleId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }
}
