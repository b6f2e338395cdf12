/*
 * Pairs each currency key with an index from 0 to 2, with lookups by either one.
 */
package app.model.enums;

public enum MoneyType {
    gold("gold",0),
    diamond("diamond",1),
    flower("flower",2);
    public String moneyType;
    public int typeCount;

    private MoneyType(String moneyType,int typeCount){
        this.moneyType = moneyType;
        this.typeCount = typeCount;
    }

    public String getMoneyType(){
        return moneyType;
    }
       
    public int getTypeCount(){
        return typeCount;
    }

    /**
     * This is a case-sensitive match; an unknown or null key returns null.
     */
    public static MoneyType getMoneyType(String moneyType){
        for (MoneyType money :MoneyType.values()){
            if(money.getMoneyType().equals(moneyType)){
                return money;
            }
        }
        return null;
    }

    /**
     * Any index other than 0, 1 or 2 returns null.
     */
    public static MoneyType getMoneyType(int typeCount){
        for (MoneyType money :MoneyType.values()){
            if(money.getTypeCount()==typeCount){
                return money;
            }
        }
        return null;
    }
}
