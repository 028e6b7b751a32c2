// Stands in for the SDK server's web page index.html: the user agreement (#/agree, opened by
// ProtocolActivity) and the cashier (#/, opened by PayActivity, which adds the JavaScript
// interface "android" whose jhGetObject takes {"jh_get": ...} as JSON text).
package sdkserver;

/**
 * The one page the SDK server stand-in serves at / and /index.html.
 */
final class Page {

    static final String HTML = """
            <!DOCTYPE html>
            <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>SDK</title>
            <style>
            body{font-family:sans-serif;margin:16px;color:#222}
            button{display:block;width:100%;margin:10px 0;padding:12px;font-size:16px;color:#fff;border:0;border-radius:4px}
            #alipay{background:#1565c0}#wechat{background:#2e7d32}
            </style></head>
            <body>
            <div id="agree" hidden>
            <h3>用户协议</h3>
            <p>1. 本协议是您与游戏服务提供方之间就帐号注册与使用所订立的协议。</p>
            <p>2. 您应妥善保管帐号与密码，因您保管不当造成的损失由您自行承担。</p>
            <p>3. 我们仅为提供登录、实名认证与支付服务收集必要的信息，并依法保护您的个人信息。</p>
            <p>4. 未成年人应在监护人同意与指导下使用本服务，并遵守防沉迷的相关规定。</p>
            </div>
            <div id="cashier" hidden>
            <h3>收银台</h3>
            <p id="order"></p>
            <div id="types"></div>
            <p id="result"></p>
            </div>
            <script>
            var names = {alipay: '支付宝支付', wechat: '微信支付'};
            function ask(what) {
                return window.android ? android.jhGetObject(JSON.stringify({jh_get: what})) : '';
            }
            function find(value, key, found) {
                if (value && typeof value == 'object') {
                    for (var k in value) {
                        if (k == key) found.push(value[k]); else find(value[k], key, found);
                    }
                }
                return found;
            }
            function pay(type) {
                document.getElementById('result').textContent = ask(type);
            }
            function PayResult() {
                if (document.getElementById('result').textContent) {
                    document.getElementById('result').textContent += '（请在支付应用中完成支付）';
                }
            }
            function show() {
                var agree = location.hash.indexOf('#/agree') == 0;
                document.getElementById('agree').hidden = !agree;
                document.getElementById('cashier').hidden = agree;
                if (agree) return;
                var order = {};
                try { order = JSON.parse(ask('') || '{}'); } catch (e) {}
                var money = find(order, 'cp_money', []);
                document.getElementById('order').textContent =
                        money.length ? '订单金额：' + (money[0] / 100).toFixed(2) + ' 元' : '';
                var types = find(order, 'pay_type', []).filter(function (t) { return names[t]; });
                if (!types.length) types = ['alipay', 'wechat'];
                var box = document.getElementById('types');
                box.innerHTML = '';
                types.forEach(function (t) {
                    if (document.getElementById(t)) return;
                    var b = document.createElement('button');
                    b.id = t;
                    b.textContent = names[t];
                    b.onclick = function () { pay(t); };
                    box.appendChild(b);
                });
            }
            window.onhashchange = show;
            show();
            </script>
            </body></html>
            """;

    private Page() {
    }
}
