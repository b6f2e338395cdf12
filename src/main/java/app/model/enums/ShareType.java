/*
 * Lists four share targets, each with a display name and an index from 0 to 3.
 */
package app.model.enums;

public enum ShareType {

    WEI_XIN("微信",0),
    WEI_XIN_CIRCLE("朋友圈",1),
    QQ("QQ",2),
    QQ_CIRCLE("QQ空间",3);

    public String typeName;
    public int typeIndex;

    private ShareType(String typeName, int typeIndex) {
        this.typeName = typeName;
        this.typeIndex = typeIndex;
    }

    public int getTypeIndex() {
        return typeIndex;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Because of this override, toString returns the name and index in braces, not the constant's
     * name; use name() to get the constant.
     */
    @Override
    public String toString() {
        return "EnumShareType{" +
                "typeName='" + typeName + '\'' +
                ", typeIndex=" + typeIndex +
                '}';
    }
}
