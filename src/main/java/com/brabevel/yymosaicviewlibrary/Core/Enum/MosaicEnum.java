/*
 * Lists the three mosaic kinds, each pairing a display name with the BaseMosaicDraw subclass that
 * draws it; region beans carry one of these as the key the tools filter by.
 */
package com.brabevel.yymosaicviewlibrary.Core.Enum;

public enum MosaicEnum {
    MosaicBlur ("毛玻璃", Mosaic_Blur.class)
    , MosaicRect("马赛克", Mosaic_Rect.class),
    MosaicColor ("纯色打码", Mosaic_Color.class) ;
    private String name;
    private Class<? extends BaseMosaicDraw>cls;
    MosaicEnum(String pName, Class<? extends BaseMosaicDraw>pCls) {
        this.name = pName;
        this.cls=pCls;
    }
    public String getName() {
        return name;
    }

    /**
     * Each enum constant exists once per process, so these setters change the name or class for
     * every user of that kind.
     */
    public void setName(String name) {
        this.name = name;
    }
    public Class<? extends BaseMosaicDraw> getCls() {
        return cls;
    }

    public void setCls(Class<? extends BaseMosaicDraw> cls) {
        this.cls = cls;
    }
}
