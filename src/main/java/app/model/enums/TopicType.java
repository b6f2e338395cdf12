/*
 * Pairs each topic key with its Chinese display label; getTopic resolves a constant from the key.
 */
package app.model.enums;

public enum TopicType {


    kuolie("kuolie","扩列"),
    xiaoyuan("xiaoyuan","校园"),
    choujiang("choujiang","抽奖"),
    huodongjiangli("huodongjiangli","活动奖励"),
    huihua("huihua","绘画"),
    gaoxiao("gaoxiao","搞笑"),
    daka("daka","打卡"),
    qiudaizou("qiudaizou","求带走"),
    chaoxian("chaoxian","超仙"),
    huali("huali","华丽"),
    dapei("dapei","搭配"),
    anhei("anhei","暗黑"),
    tucao("tucao","吐槽"),
    xiaomimi("xiaomimi","小秘密"),
    ziwojieshao("ziwojieshao","自我介绍");

    public String type;
    public String value;

    private TopicType(String type, String value){
        this.type = type;
        this.value = value;
    }

    public String getType(){
        return type;
    }

    public String getValue(){
        return value;
    }

    /**
     * This matches on the key, not the label. getTopic("daka") returns daka, whose value is "打卡",
     * while getTopic("打卡") returns null, as does any unknown key.
     */
    public static TopicType getTopic(String type){
        for (TopicType topic :TopicType.values()){
            if(topic.getType().equals(type)){
                return topic;
            }
        }
        return null;
    }
}
