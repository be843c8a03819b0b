/*
 * Holds an inspection message read from JSON, with unknown fields ignored; getType turns the type
 * code into a label.
 */
package brirolin.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验检查消息
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatExamine implements Serializable {

    public String inspectionType;//1 检验 2 检查

    public String inspectionTypeName;

    public String inspectionItemName;

    /**
     * Only "2" gives 检查; any other value, null included, gives 检验.
     */
    public String getType() {
        return "2".equals(inspectionType) ? "检查" : "检验";
    }
}
