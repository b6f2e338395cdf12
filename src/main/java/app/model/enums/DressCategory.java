/*
 * Pairs each dress category key with an index from 0 to 19 that equals its declaration order, and
 * looks categories up by either value.
 */
package app.model.enums;

public enum DressCategory {
    
    role("role",0),
    eyes("eyes",1),
    face_mask("face_mask",2),
    hair("hair",3),
    hairpin("hairpin",4),
    lianyiqun("lianyiqun",5),
    jacket("jacket",6),
    xiaqun("xiaqun",7),
    trousers("trousers",8),
    outwear("outwear",9),
    jinshi("jinshi",10),
    ershi("ershi",11),
    wanshi("wanshi",12),
    socks("socks",13),
    shooes("shooes",14),
    hat("hat",15),
    glasses("glasses",16),
    bag("bag",17),
    text("text",18),
    bg("bg",19);
    



    public String type;
    public int typeCount;

    private DressCategory(String type,int typeCount){
        this.type = type;
        this.typeCount = typeCount;
    }

    public String getType(){
        return type;
    }

    public int getTypeCount(){
        return typeCount;
    }

    /**
     * This is a linear, case-sensitive scan; an unknown or null key returns null.
     */
    public static DressCategory getDressTab(String type){
        for (DressCategory dt :DressCategory.values()){
            if(dt.getType().equals(type)){
                return dt;
            }
        }
        return null;
    }

    /**
     * Any index outside 0 to 19 returns null.
     */
    public static DressCategory getDressTab(int typeCount){
        for (DressCategory dt :DressCategory.values()){
            if(dt.getTypeCount()==typeCount){
                return dt;
            }
        }
        return null;
    }
}
