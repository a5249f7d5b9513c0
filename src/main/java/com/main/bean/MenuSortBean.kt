package com.main.bean

class MenuSortBean : Comparator<MenuBean>{
    var isUp:Boolean = false;

    @JvmOverloads public constructor(isUp:Boolean = false){
        this.isUp = isUp
    }
    /**
     * With isUp, larger weigh sorts first. Differences under 1 truncate to 0, so 2.7 and 2.2 tie.
     */
    public override fun compare(rhs: MenuBean, lhs: MenuBean): Int {
        if (isUp){
            return (lhs.weigh.toDouble() - rhs.weigh.toDouble()).toInt()
        }else{
            return (rhs.weigh.toDouble() - lhs.weigh.toDouble()).toInt()
        }
    }
}
