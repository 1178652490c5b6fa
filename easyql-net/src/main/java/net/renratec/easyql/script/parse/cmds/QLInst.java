package net.renratec.easyql.script.parse.cmds;

import lombok.Data;

/**
 * 顶级指令类型
 */
@Data
public abstract class QLInst extends Position
{
}
