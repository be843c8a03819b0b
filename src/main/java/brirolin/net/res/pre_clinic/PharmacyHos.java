/*
 * Pharmacy code and name pair. Unlike its neighbours it has no Jackson annotation, so the mapper's
 * own settings govern unknown fields.
 */
package brirolin.net.res.pre_clinic;

import java.io.Serializable;

public class PharmacyHos implements Serializable {

    public String pharmacyCode;//药房编码
    public String pharmacyName;//药房名称
}
