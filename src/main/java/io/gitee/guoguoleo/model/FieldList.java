/*
 * Groups a class's FieldInfo entries: all fields, the del and id fields, and the fields filled on
 * insert and on update; setters chain.
 */
package io.gitee.guoguoleo.model;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Getter
@Setter
public class FieldList implements Serializable {

    private List<FieldInfo> allFieldInfoList;
    private FieldInfo delField;
    private FieldInfo idField;
    private List<FieldInfo> insertFillFieldList;
    private List<FieldInfo> updateFillFieldList;

}
