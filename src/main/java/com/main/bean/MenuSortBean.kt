package com.main.bean

class MenuSortBean : Comparator<MenuBean>{
    var isUp:Boolean = false;

    @JvmOverloads public constructor(isUp:Boolean = false){
        this.isUp = isUp
    }
    /**
     * With isUp, larger weigh sorts first. Weights are compared exactly, so 2.7 and 2.2 do not tie.
     */
    public override fun compare(rhs: MenuBean, lhs: MenuBean): Int {
        if (isUp){
            return lhs.weigh.toDouble().compareTo(rhs.weigh.toDouble())
        }else{
            return rhs.weigh.toDouble().compareTo(lhs.weigh.toDouble())
        }
    }
}
