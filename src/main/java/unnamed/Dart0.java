package unnamed;

//飞镖: GCanvas 只建立它一次, 没有别的调用
public final class Dart0
{
}
